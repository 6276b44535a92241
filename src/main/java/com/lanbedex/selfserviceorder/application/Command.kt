/*
 * Closed set of two singleton commands, so a when over Command needs no else branch.
 */
package com.lanbedex.selfserviceorder.application

sealed class Command {

    object CommandTopic : Command()
    object CommandGoods : Command()
}
