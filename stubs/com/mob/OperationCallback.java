/* Stand-in for MobSDK / ShareSDK (a sharing service that can not be had here): only the members this project calls, written for it. */
package com.mob;

/** Result of an SDK operation. */
public abstract class OperationCallback<T> {

    public abstract void onComplete(T data);

    public abstract void onFailure(Throwable t);
}
