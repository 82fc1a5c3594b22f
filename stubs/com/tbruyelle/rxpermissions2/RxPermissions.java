/* Stand-in for RxPermissions (com.tbruyelle.rxpermissions2, not served by the registry): only the members this project calls, written for it. */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Runtime permissions as an Observable: request(...) emits one Boolean, true when every permission
 * is granted. Missing permissions are asked for through a headless fragment added to the activity.
 */
public class RxPermissions {

    private static final String TAG = "RxPermissionsStandIn";

    private final Context context;
    private final androidx.fragment.app.Fragment fragment;

    public RxPermissions(Context context) {
        this.context = context;
        this.fragment = null;
    }

    public RxPermissions(androidx.fragment.app.Fragment fragment) {
        this.context = null;
        this.fragment = fragment;
    }

    private Activity activity() {
        Context c = fragment != null ? fragment.getActivity() : context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /**
     * This stub asks ContextCompat on every API level, while RxPermissions itself reports every
     * permission as granted below API 23 without checking.
     */
    public boolean isGranted(String permission) {
        Context c = fragment != null ? fragment.getContext() : context;
        return c != null && ContextCompat.checkSelfPermission(c, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            boolean all = true;
            for (String p : permissions) {
                all &= isGranted(p);
            }
            if (all) {
                return Observable.just(true);
            }
            Activity activity = activity();
            if (activity == null || activity.isFinishing() || Build.VERSION.SDK_INT < 23) {
                return Observable.just(false);
            }
            PublishSubject<Boolean> subject = PublishSubject.create();
            requestFragment(activity).request(permissions, subject);
            return subject.take(1);
        });
    }

    @SuppressWarnings("deprecation")
    private static PermissionsFragment requestFragment(Activity activity) {
        // This stub always uses the activity's framework FragmentManager, even when built from an
        // androidx Fragment; RxPermissions adds its headless fragment through the androidx
        // fragment managers instead (the child manager for a fragment).
        FragmentManager fm = activity.getFragmentManager();
        Fragment existing = fm.findFragmentByTag(TAG);
        if (existing instanceof PermissionsFragment) {
            return (PermissionsFragment) existing;
        }
        PermissionsFragment f = new PermissionsFragment();
        fm.beginTransaction().add(f, TAG).commitNowAllowingStateLoss();
        return f;
    }

    /** Headless fragment that asks for permissions and reports the answer to the waiting subject. */
    @SuppressWarnings("deprecation")
    public static class PermissionsFragment extends Fragment {
        private final Map<Integer, PublishSubject<Boolean>> pending = new HashMap<>();
        private int nextCode = 1;

        public PermissionsFragment() {
            setRetainInstance(true);
        }

        void request(String[] permissions, PublishSubject<Boolean> subject) {
            // Each call takes its own request code in 0 to 255, so overlapping requests get
            // separate answers; the library's own fragment uses one fixed request code.
            int code = nextCode++ & 0xff;
            pending.put(code, subject);
            requestPermissions(permissions, code);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            PublishSubject<Boolean> subject = pending.remove(requestCode);
            if (subject == null) {
                return;
            }
            boolean granted = grantResults.length == permissions.length && permissions.length > 0;
            for (int r : grantResults) {
                granted &= r == PackageManager.PERMISSION_GRANTED;
            }
            subject.onNext(granted);
            subject.onComplete();
        }
    }
}
