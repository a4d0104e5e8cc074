/*
 * A coroutine body that, once started in a scope, reports a bitmap to a three-argument callback as
 * (true, index, bitmap) and finishes with Unit. invoke builds a fresh copy through create, bound
 * to the given continuation, and runs invokeSuspend on that copy directly. Nothing in the body
 * suspends, so the callback has already run when invoke returns.
 */
package app.pdf;

import android.graphics.Bitmap;


import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import functions.BiCallback;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

public final class BitmapCallbackJob extends SuspendLambda implements BiCallback {
    public final int $id;

    public final Function3 callback;

    public final int $index;

    public final Bitmap bitmap;

    /**
     * The arity 2 given to SuspendLambda matches invoke's two arguments, the scope and the
     * continuation.
     */
    public BitmapCallbackJob(Function3 callback, int index, Bitmap bitmap, Continuation continuation, int id) {
        super(2, continuation);
        this.$id = id;
        this.callback = callback;
        this.$index = index;
        this.bitmap = bitmap;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // An id of 0 stays 0 and any other id becomes 1; every branch of this class behaves the
        // same, so this mapping changes nothing observable.
        switch ($id) {
            case 0:
                return new BitmapCallbackJob(this.callback, this.$index, this.bitmap, continuation, 0);
            default:
                return new BitmapCallbackJob(this.callback, this.$index, this.bitmap, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch ($id) {
            case 0: {
                // The new copy runs the body, not this object, so each invoke call works on its
                // own continuation.
                BitmapCallbackJob job = (BitmapCallbackJob) create(scope, continuation);
                Unit unit = Unit.INSTANCE;
                job.invokeSuspend(unit);
                return unit;
            }
            default: {
                BitmapCallbackJob job = (BitmapCallbackJob) create(scope, continuation);
                Unit unit = Unit.INSTANCE;
                job.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch ($id) {
            case 0: {
                // The suspended marker is read but never returned, so the body always finishes in
                // a single pass.
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                // Rethrows if the resume value holds a failure, so the callback runs only after a
                // successful start.
                kotlin.ResultKt.throwOnFailure(obj);
                // The index is boxed because Function3 takes Objects, and the first argument is
                // always true.
                this.callback.invoke(Boolean.TRUE, new Integer(this.$index), this.bitmap);
                return unit;
            }
            default: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                this.callback.invoke(Boolean.TRUE, new Integer(this.$index), this.bitmap);
                return unit;
            }
        }
    }
}
