/*
 * Hosts the React Native screen registered as "ADM", using a root view with gesture support and
 * showing a launch screen when the activity is created. It also receives callbacks from the
 * book-ticket process and forwards each one to JavaScript as an event of the same name with no
 * parameters. When the back button is pressed, the book-ticket UI gets to handle it before the
 * default handling runs.
 */
package com.garlato.adm;

import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.garlato.landador.ui.bookticket.core.BookTicketUI;
import com.garlato.landador.ui.bookticket.core.ProcessListener;
import com.valratix.mobi.R;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;
import com.zoontek.rnbootsplash.RNBootSplash;

import javax.annotation.Nullable;

public class MainActivity extends ReactActivity implements ProcessListener {

  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   */
  @Override
  protected String getMainComponentName() {
    return "ADM";
  }

  /**
   * Returns the instance of the [ReactActivityDelegate], whose root view supports gesture handling.
   */
  @Override
  protected ReactActivityDelegate createReactActivityDelegate() {
    return new ReactActivityDelegate(this, getMainComponentName()) {
      @Override
      protected ReactRootView createRootView() {
        return new RNGestureHandlerEnabledRootView(MainActivity.this);
      }
    };
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Passing null instead of savedInstanceState means the base activity restores no saved state,
    // so each creation starts from a fresh React root.
    super.onCreate(null);

    RNBootSplash.init(R.drawable.splash_background, this); // <- display the launch screen
  }

  /**
   * Looks up the current React context and emits the named event through the device event emitter,
   * so JavaScript listeners subscribed to that name receive params.
   */
  private void sendEvent(String name, @Nullable WritableMap params) {
    getReactNativeHost().getReactInstanceManager()
      .getCurrentReactContext()
      .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
      .emit(name, params);
  }

  @Override
  public void handleAccountCreate() {
    this.sendEvent("handleAccountCreate", null);
  }

  @Override
  public void handleAccountLogin() {
    this.sendEvent("handleAccountLogin", null);
  }

  @Override
  public void handleBookShopDismiss() {
    this.sendEvent("handleBookShopDismiss", null);
  }

  @Override
  public void handleTicketsLoading() {
    this.sendEvent("handleTicketsLoading", null);
  }

  @Override
  public void handleBookShopOpen() {
    this.sendEvent("handleBookShopOpen", null);
  }

  @Override
  public void onBackPressed() {
    try {
      // The book-ticket delegate gets the press first, and a true result means it consumed it. If
      // it returns false, or if any exception is thrown along the chain, the default back handling
      // runs instead.
      if (!(BookTicketUI.getInstance().getActivityDelegate().onBackPressed())) {
        super.onBackPressed();
      }
    } catch (Exception ex) {
      super.onBackPressed();
    }
  }
}
