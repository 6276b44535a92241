/*
 * Sealed network error types, so `when` over them can be exhaustive.
 */
package com.example.meikuapp.net.exception

sealed class Errors: Exception(){
    /**
     * Singleton object, so every connection failure reuses this one instance.
     */
    object ConnectFailedException : Errors()
}
