package com.melrodex.nfclib;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.LongSparseArray;

import androidx.core.content.ContextCompat;

import com.melrodex.nfcagent.ActiveServiceEntity;
import com.melrodex.nfcagent.Apdu;
import com.melrodex.nfcagent.Eligibility;
import com.melrodex.nfcagent.FormEntity;
import com.melrodex.nfcagent.INFCAgentCallback;
import com.melrodex.nfcagent.INFCAgentInterface;
import com.melrodex.nfcagent.IdentityCard;
import com.melrodex.nfcagent.SendApduResponse;
import com.melrodex.nfcagent.model.NfcServiceInstance;
import com.melrodex.nfclib.helper.PrefsHelper;
import com.melrodex.nfclib.listener.MelrodexListener;
import com.melrodex.nfclib.manager.AuthManager;
import com.melrodex.nfclib.manager.EligibilityManager;
import com.melrodex.nfclib.receiver.CardletOperation;
import com.melrodex.nfclib.receiver.CardletOperationListener;
import com.melrodex.nfclib.receiver.CardletOperationReceiver;
import com.melrodex.nfclib.response.AgentAuthenticationResponse;
import com.melrodex.nfclib.response.ApduResponse;
import com.melrodex.nfclib.response.EligibilityCode;
import com.melrodex.nfclib.response.EligibilityResponse;
import com.melrodex.nfclib.response.MmiAuthenticationResponse;
import com.melrodex.nfclib.response.SendFormResponse;
import com.melrodex.nfclib.response.ServiceNfcInstanceStatus;
import com.melrodex.nfclib.response.MelrodexError;
import com.melrodex.nfclib.utils.MainThreadExecutor;
import com.melrodex.nfclib.ws.MelrodexResponse;
import com.melrodex.nfclib.ws.MelrodexServiceHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Main class of the lib.
 * This class handles the connection with the NFC Agent and do the requests.
 *
 */
public class Melrodex {

	private static final String TAG = Melrodex.class.getSimpleName();
	private static final String NFC_AGENT_PACKAGE_NAME = "com.melrodex.nfcagent";
	public static final String CARDLET_OPERATION_IN_PROGRESS = "cardlet_operation_in_progress";

	private MelrodexListener melrodexListener;
	private LongSparseArray<Callback> callbacksArray = new LongSparseArray<Callback>() {
		@Override
		public synchronized Callback get(long key) {
			return super.get(key);
		}

		@Override
		public synchronized void put(long key, Callback value) {
			super.put(key, value);
		}

		@Override
		public synchronized void remove(long key) {
			super.remove(key);
		}

		@Override
		public synchronized void clear() {
			super.clear();
		}
	};
	private CardletOperationReceiver cardletOperationReceiver;
	private Executor executor = new MainThreadExecutor();

	private boolean connected = false;
	private boolean binding = false;
	private boolean debugMode = false;

	/**
	 * Listener used to manage NFCAgent -> library callbacks
	 */
	private INFCAgentCallback nfcAgentCallback = new INFCAgentCallback.Stub() {
		@Override
		public void onAuthenticateAgent(long id, final int result) throws RemoteException {
			final Callback<MmiAuthenticationResponse> callback = callbacksArray.get(id
					);
			if (callback != null) {
				executor.execute(new Runnable() {
					@Override
					public void run() {
						MmiAuthenticationResponse response = MmiAuthenticationResponse.fromCode(result);
						if (response != null) {
							callback.onSuccess(response);
						} else {
							callback.onFailure(MelrodexError.INTERNAL_ERROR);
						}
					}
				});
				callbacksArray.remove(id);
			}
		}

		@Override
		public void onCardIdentity(long id, final IdentityCard result)
				throws RemoteException {
			final Callback<AgentAuthenticationResponse> callback = callbacksArray.get(id
					);
			if (callback != null) {
				executor.execute(new Runnable() {
					@Override
					public void run() {
						if (result == null) {
							callback.onFailure(MelrodexError.INTERNAL_ERROR);
						} else {
							callback.onSuccess(AuthManager.authenticateNfcAgent(result) ? AgentAuthenticationResponse.AUTHENTICATED
									: AgentAuthenticationResponse.UNAUTHENTICATED);
						}
					}
				});
				callbacksArray.remove(id);
			}
		}

		@Override
		public void onEligibility(long id, final Eligibility result) throws RemoteException {
			final Callback<EligibilityResponse> callback = callbacksArray.get(id
					);
			if (callback != null) {
				executor.execute(new Runnable() {
					@Override
					public void run() {
						EligibilityCode code = EligibilityCode.fromCode(result.getResult());
						ServiceNfcInstanceStatus status = ServiceNfcInstanceStatus.fromCode(result.getStatus());
						EligibilityResponse response = new EligibilityResponse(code, status);
						callback.onSuccess(response);
					}
				});
				callbacksArray.remove(id);
			}
		}

		@Override
		public void onApdu(long id, final List<Apdu> responses)
				throws RemoteException {
			final Callback<List<byte[]>> callback = callbacksArray.get(id
					);
			if (callback != null) {
				executor.execute(new Runnable() {
					@Override
					public void run() {
						if (responses == null) {
							callback.onFailure(MelrodexError.INTERNAL_ERROR);
						} else {
							List<byte[]> list = toBytes(responses);
							callback.onSuccess(list);
						}
					}
				});
				callbacksArray.remove(id);
			}
		}

		@Override
		public void onError(long id, final int errorCode) throws RemoteException {
			final Callback callback = callbacksArray.get(id
					);
			if (callback != null) {
				executor.execute(new Runnable() {
					@Override
					public void run() {
						callback.onFailure(MelrodexError.fromCode(errorCode));
					}
				});
				callbacksArray.remove(id);
			}
		}

		@Override
		public void onDeclareActive(long id) throws RemoteException {
			final Callback callback = callbacksArray.get(id
					);
			if (callback != null) {
				executor.execute(new Runnable() {
					@Override
					public void run() {
						callback.onSuccess(new Object());
					}
				});
				callbacksArray.remove(id);
			}
		}

		@Override
		public void onSendForm(long id, final int result) {
			final Callback callback = callbacksArray.get(id
					);
			if (callback != null) {
				executor.execute(new Runnable() {
					@Override
					public void run() {
						SendFormResponse response = SendFormResponse.fromCode(result);
						callback.onSuccess(response);
					}
				});
				callbacksArray.remove(id);
			}
		}
		@Override
		public void onInstall(long id, final int result) throws RemoteException {
			final Callback<ServiceNfcInstanceStatus> callback = callbacksArray.get(id
			);
			if (callback != null) {
				executor.execute(new Runnable() {
					@Override
					public void run() {
						ServiceNfcInstanceStatus status = ServiceNfcInstanceStatus.fromCode(result);
						if (status == null) {
							callback.onFailure(MelrodexError.INTERNAL_ERROR);
						} else {
							callback.onSuccess(status);
						}
					}
				});
				callbacksArray.remove(id);
			}
		}
	};

	private PrefsHelper prefsHelper;
	private INFCAgentInterface nfcAgent;
	private Context context;

	/**
	 * Listener used to get the connection/disconnection to nfc agent events
	 */
	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
			nfcAgent = INFCAgentInterface.Stub.asInterface(iBinder);
			connected = true;
			setSimInAgent();
			checkCardletOperationInProgress();
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			binding = false;
			nfcAgent = null;
			connected = false;
			if (melrodexListener != null) {
				melrodexListener.onMelrodexDisconnected();
			}
		}
	};

	private String seId;

	private void entryLog() {
		if (debugMode) {
			try {
				StackTraceElement[] stackTraceElements = new Throwable().fillInStackTrace().getStackTrace();
				Log.e(TAG, stackTraceElements[1].getClassName() + "." + stackTraceElements[1].getMethodName());
			} catch (Exception e) {/* Let's ignore this. */}
		}
	}

	private void setSimInAgent() {
		if (nfcAgent != null) {
			try {
				nfcAgent.setSeId(seId);
			} catch (RemoteException e) {
				e.printStackTrace();
				Log.e(TAG, "onServiceConnected: Cannot set seId", e);
			}
		}
	}

	private class SimStateChangeReceiver extends BroadcastReceiver {
		private static final String EXTRA_SIM_STATE = "ss";
		private static final String TAG = "Melrodex";

		@Override
		public void onReceive(Context context, Intent intent) {
			String lStateStr = intent.getExtras().getString(EXTRA_SIM_STATE);
			if (null == lStateStr) {
				return;
			}
			switch (lStateStr) {
				case "ABSENT":
				case "READY":
				case "LOADED":
					Log.i(TAG, "SIM " + lStateStr);
					setSeId();
					break;
				default:
					Log.d(TAG, "SIM state ignored - " + lStateStr);
					break;
			}
		}
	}

	private SimStateChangeReceiver simStateChangeReceiver = new SimStateChangeReceiver();

	private void registerSimChangeReceiver(Context context) {
		IntentFilter intentFilter = new IntentFilter("android.intent.action.SIM_STATE_CHANGED");
		try {
			context.unregisterReceiver(simStateChangeReceiver);
		} catch (Exception e) {/* Let's ignore this */}
		context.registerReceiver(simStateChangeReceiver, intentFilter);
	}

	private void unregisterSimChangeReceiver(Context context) {
		if (simStateChangeReceiver != null) {
			try {
				context.unregisterReceiver(simStateChangeReceiver);
			} catch (Exception e) {/* Let's ignore this */}
		}
	}

	/**
	 * Check if a nfc operation has been previously made.
	 * The listener is notified whether an operation is still in progress; a finished operation
	 * is removed from Preferences
	 */
	private void checkCardletOperationInProgress() {
		int id = prefsHelper.getInt(CARDLET_OPERATION_IN_PROGRESS, -1);
		if (id != -1) {
			getServiceNfcInstanceStatus(new Callback<ServiceNfcInstanceStatus>() {
				@Override
				protected void onSuccess(ServiceNfcInstanceStatus result) {
					handleStatusResponse(result);
				}

				@Override
				protected void onFailure(MelrodexError error) {
					if (melrodexListener != null) {
						melrodexListener.onMelrodexConnected(true);
					}
				}
			}, id, context.getPackageName());
		} else {
			if (melrodexListener != null) {
				melrodexListener.onMelrodexConnected(false);
			}
		}
	}

	private void handleStatusResponse(ServiceNfcInstanceStatus status) {
		switch (status) {
			case DEPLOYEMENT_IN_PROGRESS:
			case DELETING:
			case RETRY_INSTALL:
			case DELETING_FOR_UPGRADE:
			case RETRY_DELETE:
				if (melrodexListener != null) {
					melrodexListener.onMelrodexConnected(true);
				}
				break;
			default:
				prefsHelper.putInt(CARDLET_OPERATION_IN_PROGRESS, -1);
				if (melrodexListener != null) {
					melrodexListener.onMelrodexConnected(false);
				}
				break;
		}
	}

	private void registerCardletOperationReceiver(CardletOperationListener listener) {
		if (listener != null) {
			if (cardletOperationReceiver == null) {
				cardletOperationReceiver = new CardletOperationReceiver(context, listener, seId);
				IntentFilter intentFilter = new IntentFilter("com.melrodex.nfcagent.ACTION_OPERATION_PROGRESS");
				intentFilter.addAction("com.melrodex.nfcagent.ACTION_OPERATION_FAILED");
				context.registerReceiver(cardletOperationReceiver, intentFilter);
			} else {
				cardletOperationReceiver.setCardletOperationListener(listener);
			}
		}
	}

	/**
	 * Set the listener for the cardlet operations,
	 * usually install or upgrade
	 *
	 * @param listener
	 */
	public void setCardletOperationListener(CardletOperationListener listener) {
		entryLog();
		registerCardletOperationReceiver(listener);
	}

	/**
	 * Check if the melrodex lib is connected to the nfc agent
	 *
	 * @return
	 */
	public boolean isConnected() {
		entryLog();
		return connected;
	}

	private void onError(MelrodexError error) {
		if (melrodexListener != null) {
			melrodexListener.onMelrodexError(error);
		}
	}

	//
	// Methods
	//

	/**
	 * Construct a new instance of Melrodex.
	 *
	 * @param context the context
	 */
	public Melrodex(Context context) {
		entryLog();
		this.context = context;
		prefsHelper = new PrefsHelper(context);
		startMelrodexService();
	}

	/**
	 * Tries to bind NFC Agent service.
	 * <p>
	 * See also {@link #checkEligibility(Callback, int, String)}.
	 *
	 * @param melrodexListener the listener
	 * @return {@code false} when a prerequisite is not satisfied.
	 * {@code true} when all prerequisites are satisfied.
	 */

	public boolean bind(MelrodexListener melrodexListener) {
		entryLog();
		this.melrodexListener = melrodexListener;
		registerSimChangeReceiver(context);
		return bind();
	}

	/**
	 * Tries to bind NFC Agent service.
	 * <p>
	 * See also {@link #checkEligibility(Callback, int, String)}.
	 *
	 * @return {@code false} when a prerequisite is not satisfied.
	 * {@code true} when all prerequisites are satisfied.
	 */
	private synchronized boolean bind() {
		if (!preBindChecks()) {
			return false;
		}

		if (binding) {
			return true;
		}

		Intent intent = new Intent(INFCAgentInterface.class.getName());
		intent.setPackage(INFCAgentInterface.class.getPackage().getName());

		// Bind service
		binding = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		return binding;
	}

	/**
	 * Start the foreground service of the nfcagent
	 */
	private void startMelrodexService() {
		entryLog();
		Intent serviceIntent = new Intent("com.melrodex.nfcagent.MainService.START");
		serviceIntent.setPackage("com.melrodex.nfcagent");
		ContextCompat.startForegroundService(context, serviceIntent);
	}

	/**
	 * Checks prerequisites.
	 * If one of the prerequisites fails, the {@link MelrodexListener#onMelrodexError(MelrodexError)} is called
	 *
	 * @return {@code false} when a prerequisite is not satisfied. {@code true} when all prerequisites are
	 * satisfied.
	 */
	private boolean preBindChecks() {
		if (!isNfcAvailable() || !hasOpenMobileAPI()) {
			onError(MelrodexError.ELIGIBILITY_ERROR);
			return false;
		}

		if (!isAndroidVersionSufficient()) {
			onError(MelrodexError.ANDROID_VERSION_INCOMPATIBLE);
			return false;
		}

		if (!internalHasSE()) {
			onError(MelrodexError.NO_SE_FOUND);
			return false;
		}

		if (!isNfcAgentInstalled()) {
			onError(MelrodexError.NFC_AGENT_NOT_INSTALLED);
			return false;
		}

		if (!setSeId()) {
			onError(MelrodexError.MISSING_PERMISSION);
			return false;
		}
		return true;
	}

	/**
	 * Unbind the NFC Agent service to avoid Service Leaked.
	 */
	public void unbind() {
		entryLog();
		unregisterSimChangeReceiver(context);
		if (connection != null && nfcAgent != null) {
			context.unbindService(connection);
			nfcAgent = null;
			melrodexListener = null;
			binding = false;
			connected = false;
			callbacksArray.clear();
		}
		if(cardletOperationReceiver != null){
			context.unregisterReceiver(cardletOperationReceiver);
			cardletOperationReceiver = null;
		}
	}

	/**
	 * Ask if NFC is available.
	 * <i>Note : We don't check if NFC is active.</i>
	 *
	 * @return {@code true} when NFC is available; {@code false} otherwise
	 */
	public boolean isNfcAvailable() {
		entryLog();
		return EligibilityManager.isNfcAvailable(context);
	}

	/**
	 * Ask if the OMA API is available.
	 *
	 * @return {@code true} when OMA API is available; {@code false} otherwise
	 */
	public boolean hasOpenMobileAPI() {
		entryLog();
		return EligibilityManager.hasOpenMobileAPI(context);
	}

	/**
	 * Ask if android version is sufficient.
	 *
	 * @return {@code true} when SDK is >= android.os.Build.VERSION_CODES.JELLY_BEAN (SDK 16)
	 */
	public boolean isAndroidVersionSufficient() {
		entryLog();
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN;
	}

	/**
	 * Ask if SE is available.
	 *
	 * @return {@code true} when SE is available; {@code false} otherwise
	 */
	public boolean hasIccCard() {
		entryLog();
		if (isNfcAgentInstalled() && checkNfcAgent()) {
			try {
				if (nfcAgent.hasIccCard() > 1) {
					return true;
				}
				if (nfcAgent.hasIccCard() < 0) {
					return false;
				}
			} catch (RemoteException ignored) { /* if we can't communicate with the nfc service, let's go on */ }
		}
		return internalHasSE();
	}

	/**
	 * Check if a SIM is available within the device.
	 *
	 * @return {@code true} when SE is available; {@code false} otherwise
	 */
	private boolean internalHasIccCard() {
		TelephonyManager tm = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
		if (Build.VERSION.SDK_INT > 25) {
			return tm.hasIccCard() && (tm.getSimState(0) == TelephonyManager.SIM_STATE_READY);
		} else {
			return tm.hasIccCard();
		}
	}

	/**
	 * Get version of the NFC Agent.
	 *
	 * @return <code>null</code> when version cannot be retrieved; Version otherwise
	 */
	public String getNfcAgentVersion() {
		entryLog();
		if (nfcAgent != null) {
			try {
				return nfcAgent.getVersion();
			} catch (RemoteException e) {
				Log.e(TAG, "getNfcAgentVersion: ", e);
			}
		}

		return null;
	}

	/**
	 * Check that NFC Agent is installed.
	 *
	 * @return {@code true} when NFC Agent is installed; {@code false} otherwise
	 */
	public boolean isNfcAgentInstalled() {
		entryLog();
		PackageManager pm = context.getPackageManager();

		try {
			pm.getPackageInfo(NFC_AGENT_PACKAGE_NAME, PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			AuthManager.clearAuthPrefs(context);
			Log.e(TAG, e.getMessage());
			return false;
		}
	}

	/**
	 * Create the package path in GooglePlay
	 *
	 * @return the path to open the melrodex agent in the google play store
	 */
	private String makeMelrodexStorePath() {
		String referrer = "utm_source=" + context.getPackageName();
		String encodedReferrer = Uri.encode(referrer);
		return String
				.format("details?id=%s&referrer=%s",
						NFC_AGENT_PACKAGE_NAME,
						encodedReferrer);
	}

	protected Intent getMelrodexAgentInstallIntent() {
		String path = makeMelrodexStorePath();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + path));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/**
	 * Tries to open a deep link which will loads either Google Play Store,
	 * or more simply a browser displaying melrodex agent app page in the Google Play Store.
	 * If an activity is given, the intent is started with its startActivityForResult method,
	 * either Intent.ACTION_VIEW with Uri("market://...") or
	 * "https://play.google.com/store/apps/Melrodex package name ...")
	 *
	 * @param activity      the activity if you want to receive the result of the intent
	 * @param requestCode   the code to identify the intent
	 */
	public void openStore(Activity activity, int requestCode) {
		entryLog();
		try {
			Intent intent = getMelrodexAgentInstallIntent();

			if (activity != null) {
				activity.startActivityForResult(intent, requestCode);
			} else {
				context.startActivity(intent);
			}
		} catch (ActivityNotFoundException anfe) {
			String path = makeMelrodexStorePath();
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/" + path));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (activity != null) {
				activity.startActivityForResult(intent, requestCode);
			} else {
				context.startActivity(intent);
			}
		}
	}

	/**
	 * Tries to open a deep link which will loads either Google Play Store,
	 * or more simply a browser displaying melrodex agent app page in the Google Play Store.
	 * either Intent.ACTION_VIEW with Uri("market://...") or
	 * "https://play.google.com/store/apps/Melrodex package name ...")
	 *
	 */
	public void openStore() {
		openStore(null, 0);
	}

	/**
	 * Ask the agent if MMI authentication has been done.
	 *
	 * @return true if authentication done, false otherwise
	 */
	public boolean isAuthenticated(int serviceNfcId) {
		entryLog();
		if (nfcAgent != null) {
			try {
				return nfcAgent.isAuthenticated(serviceNfcId);
			} catch (RemoteException e) {
				Log.e(TAG, "isAuthenticated: ", e);
			}
		}
		return false;
	}

	//
	// Eligibility
	//

	/**
	 * Check the eligibility by using the NFCAgent and update the instance status.
	 * If the NFCAgent is not installed, the lib will do the check itself
	 *
	 * @param callback     the callback
	 * @param serviceNfcId the service nfc id
	 * @param packageName  the package name
	 */
	public void checkEligibility(Callback<EligibilityResponse> callback, int serviceNfcId, String packageName) {
		entryLog();
		if (isNfcAgentInstalled()) {
			checkEligibilityViaNfcAgent(callback, serviceNfcId, packageName);
		} else {
			checkEligibilityViaNfcLibInternal(callback, serviceNfcId, packageName);
		}
	}

	/**
	 * Check the eligibility and update the instance status.
	 * Same as {@link #checkEligibility(Callback, int, String)}
	 *
	 * @param callback     the callback
	 * @param serviceNfcId the service nfc id
	 * @param packageName  the package name
	 */
	public void checkEligibilityViaNfcLib(Callback<EligibilityResponse> callback, int serviceNfcId, String packageName) {
		entryLog();
		checkEligibility(callback, serviceNfcId, packageName);
	}

	/**
	 * Extract the service nfc id (the first five digits).
	 *
	 * @param serviceNfcId the service nfc id
	 * @return the service nfc id, or -1 when it cannot be extracted
	 */
	private int getServiceNfcId(int serviceNfcId) {
		try {
			return Integer.parseInt(String.valueOf(serviceNfcId).substring(0, 5));
		} catch(Exception e) {
			return -1;
		}
	}

	/**
	 * Check if the service instance is eligible.
	 *
	 * @param callback     the callback
	 * @param serviceNfcId the service nfc id
	 * @param packageName  the package name
	 */
	private void checkEligibilityViaNfcLibInternal(final Callback<EligibilityResponse> callback, int
			serviceNfcId, String packageName) {
		entryLog();
		if (!isNfcAvailable() ||
				!hasOpenMobileAPI()) {
			callback.onFailure(MelrodexError.ELIGIBILITY_ERROR);
			return;
		}

		if (!isAndroidVersionSufficient()) {
			callback.onFailure(MelrodexError.ANDROID_VERSION_INCOMPATIBLE);
			return;
		}
		if (internalHasIccCard() && !setSeId()) {
			callback.onFailure(MelrodexError.MISSING_PERMISSION);
			return;
		}

		int pfserviceNfcId = getServiceNfcId(serviceNfcId);
		if (pfserviceNfcId < 10000) {
			callback.onFailure(MelrodexError.PF_SERVICE_NFC_UNAVAILABLE);
			return;
		}

		MelrodexServiceHolder.init(context);

		// Get the device id
		String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure
				.ANDROID_ID);
		// Call the ws
		Call<MelrodexResponse<com.melrodex.nfclib.ws.EligibilityResponse>> eligibilityResponseCall =
				MelrodexServiceHolder
						.getService()
						.checkEligibility(packageName, pfserviceNfcId, deviceId, seId, false, new
								EligibilityManager().getCapabilityProfile(context));
		// Enqueue the request
		eligibilityResponseCall.enqueue(new retrofit2.Callback<MelrodexResponse<com.melrodex
				.nfclib.ws.EligibilityResponse>>() {
			@Override
			public void onResponse(Call<MelrodexResponse<com.melrodex.nfclib.ws.EligibilityResponse>>
										   call, Response<MelrodexResponse<com.melrodex.nfclib.ws
					.EligibilityResponse>> response) {
				if (response.isSuccessful()) {
					ServiceNfcInstanceStatus status = response.body().getServiceNfcInstanceStatus
							();
					if(response.body().getErrorCode() <= 0) {
						if(response.body().getResponse().isEligibility()) {
							callback.onSuccess(new EligibilityResponse
									(EligibilityCode.ELIGIBLE, response.body()
											.getServiceNfcInstanceStatus()));
						} else {
							EligibilityCode code = EligibilityCode.ELIGIBLE;
							if (response.body().getResponse().getErrorCode() == 0) {
								code = EligibilityCode.OTHER_REASONS;
							} else {
								code = EligibilityCode.fromCode(response.body().getResponse().getErrorCode());
							}
							callback.onSuccess(new EligibilityResponse
									(code, status));
						}
					} else {
						callback.onFailure(MelrodexError.fromCode(response
								.body()
								.getErrorCode()));
					}

				} else {
					Log.e(TAG, "onResponse: " + response.code() + " " + response.message());
					callback.onFailure(MelrodexError.SERVER_ERROR);
				}
			}

			@Override
			public void onFailure(Call<MelrodexResponse<com.melrodex.nfclib.ws
					.EligibilityResponse>> call, Throwable t) {
				Log.e(TAG, "onFailure: ", t);
				callback.onFailure(MelrodexError.NETWORK_ERROR);
			}
		});
	}


	/**
	 * Check the eligibility by using the NFCAgent and update the instance status
	 *
	 * @param callback     the callback
	 * @param serviceNfcId the service nfc id
	 * @param packageName  the package name
	 */
	private void checkEligibilityViaNfcAgent(Callback<EligibilityResponse> callback, int
			serviceNfcId, String packageName) {
		entryLog();
		if (!isNfcAvailable() || !hasOpenMobileAPI()) {
			callback.onFailure(MelrodexError.ELIGIBILITY_ERROR);
			return;
		}

		if (!isAndroidVersionSufficient()) {
			callback.onFailure(MelrodexError.ANDROID_VERSION_INCOMPATIBLE);
			return;
		}
		if (internalHasIccCard() && !setSeId()) {
			callback.onFailure(MelrodexError.MISSING_PERMISSION);
			return;
		}
		if (!checkNfcAgent(callback)) {
			return;
		}

		// Ok we can check eligibility
		callback.setTag(serviceNfcId);
		callbacksArray.put(callback.getId(), callback);
		try {
			nfcAgent.checkEligibility(nfcAgentCallback, callback.getId(), serviceNfcId,
					packageName);
		} catch (RemoteException e) {
			Log.e(TAG, "checkEligibility: ", e);
			callback.onFailure(MelrodexError.INTERNAL_ERROR);
		}
	}

	/**
	 * Check if the local domain is eligible: NFC, OMA API, Android version and an SE in the device
	 *
	 * @param callback the callback
	 */
	public void checkLocalEligibility(Callback<EligibilityCode> callback) {
		entryLog();
		if (!isNfcAvailable() || !hasOpenMobileAPI()) {
			callback.onFailure(MelrodexError.ELIGIBILITY_ERROR);
			return;
		}

		if (!isAndroidVersionSufficient()) {
			callback.onFailure(MelrodexError.ANDROID_VERSION_INCOMPATIBLE);
			return;
		}

		if (!hasIccCard()) {
			callback.onFailure(MelrodexError.NO_SE_FOUND);
			return;
		}

		// Ok we can check eligibility
		callback.onSuccess(EligibilityCode.ELIGIBLE);
	}

	//
	// Authentication
	//

	/**
	 * Ask for the NFC Agent authentication.
	 * <p>
	 * This call generates an asynchronous operation done only if agent is bound. Callback will be
	 * automatically called when available.
	 *
	 * @param callback
	 */
	public void authenticateNfcAgent(final Callback<AgentAuthenticationResponse> callback) {
		entryLog();
		if (!checkNfcAgent(callback)) {
			return;
		}

		callbacksArray.put(callback.getId(), callback);
		try {
			nfcAgent.getIdentityCard(nfcAgentCallback, callback.getId());
		} catch (RemoteException e) {
			Log.e(TAG, "getNfcAgentSignature: ", e);
			callback.onFailure(MelrodexError.INTERNAL_ERROR);
		}
	}

	/**
	 * Declare active service.
	 * <p/>
	 * Allow to declare a service and its parameter as currently active by the wallet application.
	 *
	 * @param callback     the callback
	 * @param serviceNfcId the service nfc id
	 * @param packageName  the package name
	 * @param entity       the application info
	 */
	public void declareActiveService(Callback callback, int serviceNfcId, String packageName, final
	ActiveServiceEntity entity) {
		entryLog();
		if (!hasIccCard()) {
			callback.onFailure(MelrodexError.NO_SE_FOUND);
			return;
		}
		if (!checkNfcAgent(callback)) {
			return;
		}
		callbacksArray.put(callback.getId(), callback);
		try {
			nfcAgent.declareActiveService(nfcAgentCallback, callback.getId(), serviceNfcId,
					packageName, entity);
		} catch (RemoteException e) {
			Log.e(TAG, "declareActiveService: ", e);
			callback.onFailure(MelrodexError.INTERNAL_ERROR);
		}
	}

	/**
	 * Sends an APDU to the target Cardlet (Wallet)
	 *
	 * @param callback     the callback receiving the result
	 * @param serviceNfcId the MANDATORY service identifier used to identify the service
	 * @param packageName  the MANDATORY service prodiver wallet package name (typically used for
	 *                     additional security check)
	 * @param apdu         the APDU bytes to send
	 * @param apdus        the APDU list
	 * @param isClose      close or not close;
	 */
	public void sendApdu(Callback<List<byte[]>> callback, int serviceNfcId, String packageName,
						 byte[] apdu, List<byte[]> apdus, boolean isClose) {
		entryLog();
		if (!hasIccCard()) {
			callback.onFailure(MelrodexError.NO_SE_FOUND);
			return;
		}
		if (!checkNfcAgent(callback)) {
			return;
		}
		callbacksArray.put(callback.getId(), callback);
		List<Apdu> listApdu = toApdu(apdus);
		try {
			nfcAgent.sendApduAsync(nfcAgentCallback, callback.getId(), serviceNfcId,
					packageName, new Apdu(apdu), listApdu, isClose);
		} catch (RemoteException e) {
			Log.e(TAG, "sendApdu: ", e);
			callback.onFailure(MelrodexError.INTERNAL_ERROR);
		}
	}

	/**
	 * Sends an APDU to the target Cardlet (Wallet)
	 *
	 * @param serviceNfcId the MANDATORY service identifier used to identify the service
	 * @param packageName  the MANDATORY service prodiver wallet package name (typically used for
	 *                     additional security check)
	 * @param apdu         the APDU bytes to send
	 * @param apdus        the APDU list
	 * @param isClose      close or not close;
	 */
	public ApduResponse sendApdu(int serviceNfcId, String packageName, byte[] apdu,
								 List<byte[]> apdus, boolean isClose) {
		entryLog();
		if (!hasIccCard()) {
			onError(MelrodexError.NO_SE_FOUND);
			return new ApduResponse(MelrodexError.NO_SE_FOUND);
		}

		if (!checkNfcAgent()) {
			return new ApduResponse(MelrodexError.NFC_AGENT_NOT_BOUND);
		}

		List<Apdu> listApdu = toApdu(apdus);
		try {
			SendApduResponse sendApduResponse =
					nfcAgent.sendApdu(serviceNfcId, packageName, new
							Apdu(apdu), listApdu, isClose);
			if(sendApduResponse.getError() != 0) {
				return new ApduResponse(MelrodexError.fromCode(sendApduResponse.getError()));
			}
			return new ApduResponse(toBytes(sendApduResponse.getApdus()));
		} catch (RemoteException e) {
			Log.e(TAG, "sendApdu: ", e);
			return new ApduResponse(MelrodexError.INTERNAL_ERROR);
		} catch (Exception e) {
			return new ApduResponse(MelrodexError.TRANSMIT_ERROR);
		}
	}

	public int sseReload(int serviceNfcId, List<Apdu> apdus) {
		entryLog();
		if (!checkNfcAgent()) {
			return (MelrodexError.NFC_AGENT_NOT_BOUND.getCode());
		}
		try {
			return (nfcAgent.sseReload(serviceNfcId, apdus));
		} catch (RemoteException e) {
			Log.e(TAG, "sseReload: ", e);
			return (MelrodexError.INTERNAL_ERROR.getCode());
		} catch (Exception e) {
			return (MelrodexError.TRANSMIT_ERROR.getCode());
		}
	}

	private List<Apdu> toApdu(List<byte[]> list) {
		List<Apdu> apdus = new ArrayList<>();
		if (list != null) {
			int n = list.size();
			for (int i = 0; i < n; i++) {
				byte[] rsp = list.get(i);
				apdus.add(new Apdu(rsp));
			}
		}
		return apdus;
	}

	private List<byte[]> toBytes(List<Apdu> list) {
		List<byte[]> apdus = new ArrayList<>();
		int n = list.size();
		for (int i = 0; i < n; i++) {
			apdus.add(list.get(i).getByteArray());
		}
		return apdus;
	}

	/**
	 * Ask for the agent to do MMI authentication.
	 *
	 * @param callback     the callback
	 * @param serviceNfcId the service nfc id
	 * @param packageName  the package name
	 */
	public void authenticate(Callback<MmiAuthenticationResponse> callback, int serviceNfcId,
							 String packageName) {
		entryLog();
		if (!checkNfcAgent(callback)) {
			return;
		}
		callback.setTag(serviceNfcId);
		callbacksArray.put(callback.getId(), callback);
		try {
			nfcAgent.authenticateAgent(nfcAgentCallback, callback.getId(), serviceNfcId,
					packageName);
		} catch (RemoteException e) {
			Log.e(TAG, "authenticate: ", e);
			callback.onFailure(MelrodexError.INTERNAL_ERROR);
		}
	}


	/**
	 * Send the form.
	 *
	 * @param callback     the callback
	 * @param serviceNfcId the service nfc id
	 * @param packageName  the package name
	 * @param entity       the entity
	 */
	@Deprecated
	public void sendForm(Callback callback, int serviceNfcId, String packageName, FormEntity entity) {
		entryLog();
		if (!checkNfcAgent(callback)) {
			return;
		}

		callbacksArray.put(callback.getId(), callback);
		try {
			nfcAgent.sendForm(nfcAgentCallback, callback.getId(), serviceNfcId, packageName, entity);
		} catch (RemoteException e) {
			Log.e(TAG, "sendForm: ", e);
			callback.onFailure(MelrodexError.INTERNAL_ERROR);
		}
	}

	/**
	 * Get the nfc agent version.
	 *
	 * @param callback     the callback
	 * @param serviceNfcId the service nfc id
	 */
	private void requestNFCAgentVersion(Callback<EligibilityResponse> callback, final int
			serviceNfcId) {
		if (!checkNfcAgent(callback)) {
			return;
		}

		callback.setTag(serviceNfcId);
		callbacksArray.put(callback.getId(), callback);
		try {
			nfcAgent.requestAgentNFCVersion(nfcAgentCallback, callback.getId(), serviceNfcId);
		} catch (RemoteException e) {
			Log.e(TAG, "requestNFCAgentVersion: ", e);
			callback.onFailure(MelrodexError.INTERNAL_ERROR);
		}
	}

	/**
	 * Ask the agent whether the service is blacklisted
	 *
	 * @param callback     the callback
	 * @param serviceNfcId the service nfc id
	 */
	public void requestBlacklist(Callback<EligibilityResponse> callback, final int serviceNfcId) {
		entryLog();
		if (!checkNfcAgent(callback)) {
			return;
		}

		callback.setTag(serviceNfcId);
		callbacksArray.put(callback.getId(), callback);
		try {
			nfcAgent.isBlacklisted(nfcAgentCallback, callback.getId(), serviceNfcId);
		} catch (RemoteException e) {
			Log.e(TAG, "requestNFCAgentVersion: ", e);
			callback.onFailure(MelrodexError.INTERNAL_ERROR);
		}
	}

	/**
	 * Do the cardlet upgrade.
	 *
	 * @param serviceNfcId the service nfc id
	 * @param packageName  the package name
	 * @param entity
	 */
	public void requestUpgrade(int serviceNfcId, String packageName,
							   FormEntity entity, CardletOperationListener listener) {
		entryLog();
		registerCardletOperationReceiver(listener);
		if (!checkNfcAgent(serviceNfcId, CardletOperation.UPGRADE)) {
			return;
		}

		try {
			nfcAgent.requestUpgrade(serviceNfcId, packageName,
					entity == null ? new FormEntity(new HashMap<String, String>()) : entity);

			prefsHelper.putInt(CARDLET_OPERATION_IN_PROGRESS, serviceNfcId);
		} catch (RemoteException e) {
			Log.e(TAG, "requestUpgrade: ", e);
			context.sendBroadcast(buildFailedRequestIntent(serviceNfcId, CardletOperation.UPGRADE, MelrodexError.INTERNAL_ERROR
					.getCode()));
		}
	}

	/**
	 * Install the cardlet.
	 *
	 * @param serviceNfcId the service nfc id
	 * @param packageName  the package name
	 * @param apdu         the apdu
	 * @param entity
	 */
	public void requestInstall(int serviceNfcId, String packageName, byte[] apdu,
							   FormEntity entity, CardletOperationListener listener) {
		entryLog();
		if (!hasIccCard()) {
			onError(MelrodexError.NO_SE_FOUND);
			return;
		}
		registerCardletOperationReceiver(listener);

		if (!checkNfcAgent(serviceNfcId, CardletOperation.INSTALL)) {
			return;
		}

		try {
			nfcAgent.requestInstall(serviceNfcId, packageName, new Apdu(apdu),
					entity == null ? new FormEntity(new HashMap<String, String>()) : entity);
			prefsHelper.putInt(CARDLET_OPERATION_IN_PROGRESS, serviceNfcId);
		} catch (RemoteException e) {
			Log.e(TAG, "requestInstall: ", e);
			context.sendBroadcast(buildFailedRequestIntent(serviceNfcId, CardletOperation.INSTALL, MelrodexError.INTERNAL_ERROR
					.getCode()));
		}
	}

	/**
	 * Delete the cardlet.
	 *
	 * @param serviceNfcId the service nfc id
	 * @param packageName  the package name
	 */
	public void requestDelete(int serviceNfcId, String packageName, CardletOperationListener listener) {
		entryLog();
		if (!hasIccCard()) {
			onError(MelrodexError.NO_SE_FOUND);
			return;
		}

		registerCardletOperationReceiver(listener);

		if (!checkNfcAgent(serviceNfcId, CardletOperation.DELETE)) {
			return;
		}

		try {
			nfcAgent.requestDelete(serviceNfcId, packageName);
			prefsHelper.putInt(CARDLET_OPERATION_IN_PROGRESS, serviceNfcId);
		} catch (RemoteException e) {
			Log.e(TAG, "requestDelete: ", e);
			context.sendBroadcast(buildFailedRequestIntent(serviceNfcId, CardletOperation.DELETE, MelrodexError.INTERNAL_ERROR
					.getCode()));
		}
	}

	/**
	 * Check the service status.
	 *
	 * @param callback     the callback
	 * @param serviceNfcId the service nfc id
	 * @param packageName  the package name
	 */
	public void getServiceNfcInstanceStatus(Callback<ServiceNfcInstanceStatus> callback, int
			serviceNfcId,
											String packageName) {
		entryLog();
		if (!checkNfcAgent(callback)) {
			return;
		}

		callback.setTag(serviceNfcId);
		callbacksArray.put(callback.getId(), callback);
		try {
			nfcAgent.getServiceNfcInstanceStatus(nfcAgentCallback, callback.getId(),
					serviceNfcId, packageName);
		} catch (RemoteException e) {
			Log.e(TAG, "getServiceNfcInstanceStatus: ", e);
			callback.onFailure(MelrodexError.INTERNAL_ERROR);
		}
	}

	private boolean checkNfcAgent() {
		return isConnected() && nfcAgent != null;
	}

	private boolean checkNfcAgent(Callback<?> callback) {
		if (isConnected() && nfcAgent != null) {
			return true;
		}
		callback.onFailure(MelrodexError.NFC_AGENT_NOT_BOUND);
		return false;
	}

	private boolean checkNfcAgent(int serviceNfcInstanceId, CardletOperation op) {
		if (isConnected() && nfcAgent != null) {
			return true;
		}
		onError(MelrodexError.NFC_AGENT_NOT_BOUND);
		context.sendBroadcast(buildFailedRequestIntent(serviceNfcInstanceId, op, MelrodexError
				.NFC_AGENT_NOT_BOUND.getCode()));
		return false;
	}

	private Intent buildFailedRequestIntent(int serviceNfcInstanceId, CardletOperation op, int errorCode) {
		Intent intent = new Intent("com.melrodex.nfcagent.ACTION_OPERATION_FAILED");
		intent.putExtra("com.melrodex.nfcagent.EXTRA_ERROR", errorCode);
		intent.putExtra("com.melrodex.nfcagent.EXTRA_SERVICE_NFC_ID", serviceNfcInstanceId);
		intent.putExtra("com.melrodex.nfcagent.EXTRA_CARDLET_OPERATION", op.name());
		return intent;
	}

	/**
	 * Get the list of the services infos from the agent
	 */
	public String getServicesInfos(String flags) {
		entryLog();
		if (nfcAgent != null) {
			try {
				return nfcAgent.getServicesInfos(flags);
			} catch (RemoteException e) {
				Log.e(TAG, "getServicesInfos: ", e);
			}
		}

		return null;
	}

	/**
	 * Check if the melrodex PF has already the infos
	 *
	 * @param mappingServiceNfcInstanceId the service instance id. ie: 301221
	 * @return true if eligibility must be checked, false otherwise
	 */
	public boolean shouldCheckEligibility(final int mappingServiceNfcInstanceId) {
		entryLog();
		int serviceNfcId = getServiceNfcId(mappingServiceNfcInstanceId);
		if (nfcAgent != null) {
			try {
				if (nfcAgent.shouldCheckEligibility(serviceNfcId) > 0) {
					return false;
				}
			} catch (RemoteException e) {
				Log.e(TAG, "shouldCheckEligibility: ", e);
			}
		}
		return true;
	}


	/**
	 * Returns the ICCId of the first SIM on the phone.
	 *
	 * @return The ICCId of the first SIM on the phone, an empty string when no SIM is ready,
	 * {@code null} when the permission is missing or the ICCId cannot be read.
	 */
	@SuppressLint("MissingPermission")
	private String getSimSerialNumber() {
		TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
		String simId = null;

		// Check state
		if (Build.VERSION.SDK_INT > 25 && telephonyManager.getSimState(0) != TelephonyManager.SIM_STATE_READY) {
			return "";
		}

		if (!telephonyManager.hasIccCard()) {
			// No SIM
			return "";
		}

		if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) !=
				PackageManager.PERMISSION_GRANTED) {
			return null;
		}

		try {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
				SubscriptionManager localSubscriptionManager =
						(SubscriptionManager) context.getSystemService(Context
								.TELEPHONY_SUBSCRIPTION_SERVICE);

				SubscriptionInfo si = localSubscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(0);
				if (si != null) {
					Log.i(TAG, "SIM slot index :" + si.getSimSlotIndex() + "  " + si.getIccId());
				}

				simId = si != null ? si.getIccId() : "";
			} else {
				simId = telephonyManager.getSimSerialNumber();
			}

			// strip a trailing 'F' from the id if present
			if (simId.toUpperCase().endsWith("F")) {
				simId = simId.substring(0, simId.length() - 1);
			}
		} catch (Exception e) {
			// ignore here
			e.printStackTrace();
			simId = null;
		}
		return simId;
	}

	/**
	 * Read the seid and pass it to the agent
	 */
	boolean setSeId() {
		entryLog();
		String seIdTmp = getSimSerialNumber();
		if (seIdTmp != null) {
			seId = seIdTmp;
			setSimInAgent();
			Log.i(TAG, "setSeId ok " + (seId.isEmpty() ? "(cleared)" : ""));
		} else {
			Log.w(TAG, "setSeId ignored, missing permission");
		}
		return seId != null;
    }

    public void setDebugMode(boolean debugMode) {
		PrefsHelper prefsHelper = new PrefsHelper(context);
		prefsHelper.putBoolean("melrodex_debug_mode", debugMode);
		this.debugMode = debugMode;
	}

	public int setDefaultInstanceForService(int sidloService, NfcServiceInstance nfcServiceInstance) {
		entryLog();
		if(checkNfcAgent()) {
			try {
				return nfcAgent.setDefaultInstanceForService(sidloService, nfcServiceInstance);
			} catch (RemoteException e) {
				Log.e(TAG, "setDefaultInstanceForService: ", e);
				return MelrodexError.INTERNAL_ERROR.getCode();
			} catch (Exception e) {
				return MelrodexError.TRANSMIT_ERROR.getCode();
			}
		}
		return MelrodexError.NFC_AGENT_NOT_BOUND.getCode();
	}

	/**
	 * Gets the list of NfcServiceInstance for a given Sidlo service
	 *
	 * @param sidloServiceId sidloService
	 * @return A list of NfcServiceInstance for the given sidlo service
	 */
	public List<NfcServiceInstance> getInstancesForService(int sidloServiceId) {
		entryLog();
		if (checkNfcAgent()) {
			try {
				return nfcAgent.getInstancesForService(sidloServiceId);
			} catch (Exception e) {
				Log.e(TAG, "getInstancesForService: ", e);
			}
		} else {
			onError(MelrodexError.NFC_AGENT_NOT_BOUND);
		}

		return new ArrayList<>(0);
	}

	private boolean internalHasSE() {
		return true;
	}

	//
	// Static
	//

	public static String getLibVersion() {
		return "1.2.1";
	}

}
