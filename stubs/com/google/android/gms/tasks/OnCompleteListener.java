// Stand-in for Google Play services Tasks (its Activity-scoped listener needs androidx.fragment and its AARs): told when a task completes.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
