/*
 * Runs one of three short coroutine bodies, chosen by classId, each bound to a single captured
 * object. create copies the block with the same object and id for a new continuation. invoke makes
 * such a copy and runs its invokeSuspend at once, and no body ever suspends. Id 0 hands back the
 * captured session configs. Id 1 sets the account activity's view-model factory and starts a
 * discovery task for the sign-in endpoint. Any other id registers observers on the map fragment's
 * presenter and reopens the detail sheet for the current selection.
 */
package app.session;

import android.net.Uri;

import aroundme.config.AroundMeConfiguration;

import app.account.auth.AccountAuthHandler;

import app.autocompletion.ResultHandler;

import bindings.MainScreenBinding;

import com.garlato.landador.sdk.ui.aroundme.presentation.ui.map.MapFragment;
import com.valratix.mobi.presentation.ui.account.QualanixAccountActivity;

import config.AppConfig;


import app.drag.DragCallback;

import environment.Environment;

import kotlinx.coroutines.CoroutineScope;

import app.aroundme.map.FilterPresenter;
import app.aroundme.map.MapDisplayMode;
import app.aroundme.map.StopsResultHandler;
import map.WhenMappings;

import app.list.model.AddressModel;
import app.list.model.FreeFloatingModel;
import app.list.model.PoiModel;
import app.list.model.StopAreaModel;
import app.list.model.StopPointModel;

import ng.d0_2;

import aroundme.map.MapSheetPresenter;

import coroutine.context.d_2;

import app.model2.BottomSheetContentType;

import viewmodel.ActivityViewModelFactory;

/**
 * One class carries three coroutine bodies. classId picks the body and fixes the type of
 * $serviceSingleTon: 0 is SessionConfigs, 1 is QualanixAccountActivity and 2 is MapFragment.
 */
public final class CoroutineBlock extends ug.i implements dh.c_2 {
    /**
     * The captured object. Its runtime type must match classId, because every branch casts it
     * without checking and a mismatch throws ClassCastException.
     */
    public final Object $serviceSingleTon;
    /**
     * Selects the body: 0, 1, or anything else. Both switches send every value other than 0 and 1
     * to the map branch.
     */
    public final int classId;

    public CoroutineBlock(Object obj, d_2 continuation, int classId) {
        super(2, continuation);
        this.classId = classId;
        $serviceSingleTon = obj;
    }

    @Override
    public final d_2 create(Object obj, d_2 continuation) {
        // Each copy keeps this block's captured object and id. The obj argument is ignored, so a
        // copy never rebinds to a different target.
        switch (classId) {
            case 0:
                return new CoroutineBlock((SessionConfigs) $serviceSingleTon, continuation, 0);
            case 1:
                return new CoroutineBlock((QualanixAccountActivity) $serviceSingleTon, continuation, 1);
            default:
                return new CoroutineBlock((MapFragment) $serviceSingleTon, continuation, 2);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (classId) {
            case 0:
                // The argument is cast only to check its type, since create ignores it. The caller
                // receives invokeSuspend's result, which is the captured configs.
                return ((CoroutineBlock) create((SessionConfigs) obj, (d_2) obj2)).invokeSuspend(d0_2.a);
            case 1:
                // For the other ids the argument must be a coroutine scope. It is checked by the
                // cast and otherwise unused, and whatever the body returns is dropped in favour of
                // unit.
                CoroutineBlock block = (CoroutineBlock) create((CoroutineScope) obj, (d_2) obj2);
                d0_2 unit = d0_2.a;
                block.invokeSuspend(unit);
                return unit;
            default:
                CoroutineBlock block2 = (CoroutineBlock) create((CoroutineScope) obj, (d_2) obj2);
                d0_2 unit2 = d0_2.a;
                block2.invokeSuspend(unit2);
                return unit2;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (classId) {
            case 0:
                d0_2 unit = d0_2.a;
                tg.a_2 coroutineSingletons = tg.a_2.COROUTINE_SUSPENDED;
                // If the block is resumed with a failed result, this rethrows the failure before
                // any work is done.
                kotlin.ResultKt.throwOnFailure(obj);
                // Nothing is computed: the result is the same configs instance the block was built
                // with.
                return (SessionConfigs) $serviceSingleTon;
            case 1:
                d0_2 unit3 = d0_2.a;
                tg.a_2 coroutineSingletons2 = tg.a_2.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                QualanixAccountActivity qualanixAccountActivity = (QualanixAccountActivity) $serviceSingleTon;
                int classInit = QualanixAccountActivity.classInit;
                // Runs every time this body runs, replacing any factory the activity held before.
                qualanixAccountActivity.viewModelFactory = new ActivityViewModelFactory(qualanixAccountActivity, 3);
                // This non-production address is the default for every environment. Only PROD
                // switches to the production discovery address below.
                String optionText = "https://iam-qualif.transit.example/auth/realms/MARI-dev/.well-known/openid-configuration";
                Environment env = AppConfig.environment;
                if (env == Environment.PROD) {
                    optionText = "https://iam.transit.example/auth/realms/MARI/.well-known/openid-configuration";
                }
                // The chosen text is parsed as it is into the Uri the task will request.
                Uri uri = Uri.parse(optionText);
                // The handler wraps the activity and becomes the task's callback field c.
                AccountAuthHandler authHandler = new AccountAuthHandler(qualanixAccountActivity);
                ek.b_2 connectionBuilder = ek.b_2.a;
                // Checks the uri, with a message that names it as the OpenID Connect discovery
                // URI.
                rk.h_2.n(uri, "openIDConnectDiscoveryUri cannot be null");
                // The task is filled field by field: a holds the discovery Uri, b the connection
                // builder, c the handler, and d is left null.
                ck.j_2 discoveryTask = new ck.j_2();
                discoveryTask.a = uri;
                discoveryTask.b = connectionBuilder;
                discoveryTask.c = authHandler;
                discoveryTask.d = null;
                // Started with an empty Void array. The body returns right after and does not wait
                // for the task to finish.
                discoveryTask.execute(new Void[0]);
                return unit3;
            default:
                d0_2 unit4 = d0_2.a;
                tg.a_2 coroutineSingletons3 = tg.a_2.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                MapFragment mapFragment = (MapFragment) $serviceSingleTon;
                // Configuration and binding are read once. With a null binding every step below is
                // skipped and the body just returns unit.
                AroundMeConfiguration aroundMeConfiguration = mapFragment.configuration;
                MainScreenBinding mainScreenBinding = mapFragment.binding;
                if (mainScreenBinding != null) {
                    // The observers and the presenter's load run only while the configuration flag
                    // is on.
                    if (aroundMeConfiguration.isEnabledFlag()) {
                        FilterPresenter filterPresenter = mapFragment.getFavoritesViewModel();
                        // Two handlers nest. The inner one holds the fragment and the binding. The
                        // outer one holds the presenter and the inner handler, and only the outer
                        // one is registered on results.
                        ResultHandler resultHandler = new ResultHandler(10, mapFragment, mainScreenBinding);
                        DragCallback.observe(filterPresenter.results, new ResultHandler(11, filterPresenter, resultHandler), 1);
                        // Loading, the stops observer and the switch action are set up only when
                        // at least one feature is active. A count of zero leaves results observed
                        // but nothing loaded.
                        if (aroundMeConfiguration.getActiveFeatureCount() > 0) {
                            filterPresenter.load();
                            DragCallback.observe(filterPresenter.stops, new StopsResultHandler(filterPresenter, 2), 1);
                            // The action calls X() only when x() is true and p() is non-null.
                            // After that it refreshes the presenter only if p0 still reports
                            // pending.
                            filterPresenter.setSwitchAction(() -> {
                                if (mapFragment.x() && mapFragment.p() != null) {
                                    mapFragment.X();
                                    if (mapFragment.p0.isPending()) {
                                        filterPresenter.refresh();
                                    }
                                }
                                return kotlin.Unit.INSTANCE;
                            });
                        }
                    }
                    // The sheet is restored only in DETAILS mode and only when a content type is
                    // set. Other modes leave the sheet as it is.
                    if (mapFragment.getStateViewModel().mode == MapDisplayMode.DETAILS) {
                        BottomSheetContentType contentType = mapFragment.getStateViewModel().contentType;
                        if (contentType != null) {
                            // WhenMappings turns the ordinal into a case number from 1 to 5. Any
                            // other number matches no case, and nothing is shown.
                            switch (WhenMappings.$SwitchMap$sheet$BottomSheetContentType[contentType.ordinal()]) {
                                case 1:
                                    // Each case shows its selection only if both the selection and
                                    // the sheet presenter exist. If either is missing, the case is
                                    // skipped silently.
                                    AddressModel selectedAddress = mapFragment.getMapViewModel().selectedAddress;
                                    if (selectedAddress != null) {
                                        MapSheetPresenter mapSheetPresenter = mapFragment.sheetAnimator;
                                        if (mapSheetPresenter != null) {
                                            mapSheetPresenter.showAddress(selectedAddress);
                                            break;
                                        }
                                    }
                                    break;
                                case 2:
                                    FreeFloatingModel freeFloatingModel = mapFragment.getMapViewModel().selectedFreeFloating;
                                    if (freeFloatingModel != null) {
                                        MapSheetPresenter mapSheetPresenter2 = mapFragment.sheetAnimator;
                                        if (mapSheetPresenter2 != null) {
                                            mapSheetPresenter2.showFreeFloating(freeFloatingModel);
                                            break;
                                        }
                                    }
                                    break;
                                case 3:
                                    PoiModel poiModel = mapFragment.getMapViewModel().selectedPoi;
                                    if (poiModel != null) {
                                        MapSheetPresenter mapSheetPresenter3 = mapFragment.sheetAnimator;
                                        if (mapSheetPresenter3 != null) {
                                            mapSheetPresenter3.showPoi(poiModel);
                                            break;
                                        }
                                    }
                                    break;
                                case 4:
                                    StopAreaModel stopAreaModel = mapFragment.getMapViewModel().selectedStopArea;
                                    if (stopAreaModel != null) {
                                        MapSheetPresenter mapSheetPresenter4 = mapFragment.sheetAnimator;
                                        if (mapSheetPresenter4 != null) {
                                            // A stop area is shown with null for the stop point
                                            // and a flag value of 6.
                                            MapSheetPresenter.showStopArea$default(mapSheetPresenter4, stopAreaModel, null, 6);
                                            break;
                                        }
                                    }
                                    break;
                                case 5:
                                    StopPointModel stopPointModel = mapFragment.getMapViewModel().selectedStopPoint;
                                    if (stopPointModel != null) {
                                        MapSheetPresenter mapSheetPresenter5 = mapFragment.sheetAnimator;
                                        if (mapSheetPresenter5 != null) {
                                            // A stop point is shown through its stopArea field
                                            // together with the point itself, with a flag value of
                                            // 4 instead of 6.
                                            MapSheetPresenter.showStopArea$default(mapSheetPresenter5, stopPointModel.stopArea, stopPointModel, 4);
                                            break;
                                        }
                                    }
                                    break;
                            }
                        }
                    }
                }
                // Unit is returned whether or not anything was shown.
                return unit4;
        }
    }
}
