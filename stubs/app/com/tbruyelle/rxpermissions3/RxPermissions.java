// Stands in for RxPermissions (com.tbruyelle.rxpermissions3): asks the system for permissions and
// emits one combined answer.
package com.tbruyelle.rxpermissions3;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.Map;

import io.reactivex.rxjava3.core.Observable;

public class RxPermissions {
    private static int requests;
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    public Observable<Permission> requestEachCombined(String... permissions) {
        return Observable.create(emitter -> {
            boolean granted = true;
            for (String p : permissions) {
                granted &= ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                emitter.onNext(new Permission(true, false));
                emitter.onComplete();
                return;
            }
            ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
            launcher[0] = activity.getActivityResultRegistry().register("rxpermissions" + requests++,
                    new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> answer) -> {
                        launcher[0].unregister();
                        boolean all = !answer.isEmpty(), rationale = false;
                        for (String p : permissions) {
                            if (Boolean.TRUE.equals(answer.get(p))) continue;
                            all = false;
                            rationale |= activity.shouldShowRequestPermissionRationale(p);
                        }
                        emitter.onNext(new Permission(all, rationale));
                        emitter.onComplete();
                    });
            launcher[0].launch(permissions);
        });
    }
}
