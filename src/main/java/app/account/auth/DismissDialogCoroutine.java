/*
 * Coroutine body that dismisses a progress dialog. It is a two-argument suspend lambda taking the
 * scope and continuation; invoke builds a fresh copy through create and runs it at once with Unit,
 * so the body runs straight through and never suspends. The type only travels from an instance to
 * its copies: each of the four branches in every method does the same work, so the type does not
 * change the result.
 */
package app.account.auth;

import android.app.Dialog;


import app.chart.ProgressDialog;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import functions.BiCallback;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

public final class DismissDialogCoroutine extends SuspendLambda implements BiCallback {
    /**
     * Branch selector kept across copies; any value above 3 or below 0 becomes 3 when create
     * copies it.
     */
    public final int type;
    public final ProgressDialog dialog;

    /**
     * The arity 2 passed to the base class matches the scope and continuation arguments that
     * invoke takes.
     */
    public DismissDialogCoroutine(ProgressDialog progressDialog, Continuation continuation, int type) {
        super(2, continuation);
        this.type = type;
        this.dialog = progressDialog;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies keep the dialog and the type, so the fresh instance runs the same branch; the
        // scope argument is ignored.
        switch (this.type) {
            case 0:
                return new DismissDialogCoroutine(this.dialog, continuation, 0);
            case 1:
                return new DismissDialogCoroutine(this.dialog, continuation, 1);
            case 2:
                return new DismissDialogCoroutine(this.dialog, continuation, 2);
            default:
                return new DismissDialogCoroutine(this.dialog, continuation, 3);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int type = this.type;
        CoroutineScope scope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (type) {
            case 0: {
                // A new instance per call keeps each run apart from this template object.
                DismissDialogCoroutine dismissDialogCoroutine = (DismissDialogCoroutine) create(scope, continuation);
                Unit unit = Unit.INSTANCE;
                dismissDialogCoroutine.invokeSuspend(unit);
                return unit;
            }
            case 1: {
                DismissDialogCoroutine dismissDialogCoroutine2 = (DismissDialogCoroutine) create(scope, continuation);
                Unit unit2 = Unit.INSTANCE;
                dismissDialogCoroutine2.invokeSuspend(unit2);
                return unit2;
            }
            case 2: {
                DismissDialogCoroutine dismissDialogCoroutine3 = (DismissDialogCoroutine) create(scope, continuation);
                Unit unit3 = Unit.INSTANCE;
                dismissDialogCoroutine3.invokeSuspend(unit3);
                return unit3;
            }
            default: {
                DismissDialogCoroutine dismissDialogCoroutine4 = (DismissDialogCoroutine) create(scope, continuation);
                Unit unit4 = Unit.INSTANCE;
                dismissDialogCoroutine4.invokeSuspend(unit4);
                return unit4;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int type = this.type;
        Unit unit = Unit.INSTANCE;
        Dialog dialog = this.dialog;
        switch (type) {
            case 0: {
                // Rethrows if the resumed value is a failed result; with the Unit passed by invoke
                // it passes through, and the dialog is dismissed on the thread running the
                // coroutine.
                kotlin.ResultKt.throwOnFailure(obj);
                dialog.dismiss();
                return unit;
            }
            case 1: {
                kotlin.ResultKt.throwOnFailure(obj);
                dialog.dismiss();
                return unit;
            }
            case 2: {
                kotlin.ResultKt.throwOnFailure(obj);
                dialog.dismiss();
                return unit;
            }
            default: {
                kotlin.ResultKt.throwOnFailure(obj);
                dialog.dismiss();
                return unit;
            }
        }
    }
}
