/*
 * Detects contactless cards by polling the PAX internal reader on a background thread, then
 * reports the reader object to the listener. PollingThread calls detectCard every 2 seconds, or
 * every 3 seconds while a card is present. It posts a message whose what value becomes the target
 * type (0 for a type 66 card, 2 for a type 77 card). The Handler delivers that message on the
 * thread whose Looper it was built with, where onNativeTagDiscovered checks the listener and the
 * selected targets. cardNotified makes a card that stays on the reader be reported once, until a
 * poll finds no such card. The polling thread is static, so only one runs per process.
 */
package ccm.spirtech.calypsocardmanager.front.nfcDiscoveryWatchers;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import ccm.spirtech.calypsocardmanager.back.cardprocessing.Transaction;
import ccm.spirtech.calypsocardmanager.back.configuration.CCMConfigurationObject;
import ccm.spirtech.calypsocardmanager.front.NFCDiscoveryWatcher;
import ccm.spirtech.calypsocardmanager.front.SpiCardManager;
import ccm.spirtech.calypsocardmanager.front.SpiCardManagerCommon;

import com.pax.dal.IDAL;
import com.pax.dal.IPicc;
import com.pax.dal.entity.EDetectMode;
import com.pax.dal.entity.EPiccType;
import com.pax.dal.entity.PiccCardInfo;
import com.pax.neptunelite.api.NeptuneLiteUser;
import com.spirtech.toolbox.spirtechmodule.utils.D;

import org.json.JSONObject;

public class NFCDiscoveryWatcher_PAX implements NFCDiscoveryWatcher {

    /**
     * These values double as target types: handleMessage passes msg.what straight to
     * onNativeTagDiscovered.
     */
    private static final int MSG_WHAT_CARD_DETECTED_B = 0;
    private static final int MSG_WHAT_CARD_DETECTED_A = 2;
    private final Context context;
    private DiscoveryListener discoveryListener;
    private long lastNotifyTime = 0;
    private boolean cardNotified = false;
    private static PollingThread pollingThread;
    /**
     * Built with the no-argument constructor, it binds to the Looper of the thread that creates
     * the watcher, so the listener runs there and not on the polling thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_CARD_DETECTED_B:
                case MSG_WHAT_CARD_DETECTED_A:
                    // onTargetSelectionChanged can set picc to null between posting and handling,
                    // in which case the message is dropped.
                    if (picc != null) {
                        onNativeTagDiscovered(picc, msg.what);
                    }
                    break;
            }
        }
    };
    private IPicc picc;

    public NFCDiscoveryWatcher_PAX (Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public NFCDiscoveryWatcher setListener (DiscoveryListener discoveryListener) {
        this.discoveryListener = discoveryListener;
        return this;
    }

    @Override
    public void startWatcher (CCMConfigurationObject configurationObject, Activity activity) throws Exception {
        if (activity == null) {
            throw new Exception("activity in foreground null");
        }
        IDAL dal = NeptuneLiteUser.getInstance().getDal(context);
        picc = dal.getPicc(EPiccType.INTERNAL);
        long current = System.currentTimeMillis();
        // Re-arms notification when the last one is over 10 s old. A notify at 1000 ms and a start
        // at 12000 ms gives 11000 > 10000, so the same card can be reported again.
        if (current - lastNotifyTime > 10000) {
            cardNotified = false;
        }
        // A thread left by an earlier start, even from another instance, is reused rather than
        // duplicated.
        if (pollingThread == null) {
            pollingThread = new PollingThread();
            pollingThread.start();
        }
    }

    @Override
    public void endWatcher () {
        if (pollingThread != null) {
            // SystemClock.sleep defers the interrupt until it returns, so the loop stops up to 3
            // seconds later.
            pollingThread.interrupt();
            pollingThread = null;
        }
        discoveryListener = null;
        if (picc != null) {
            try {
                picc.close();
            } catch (Exception e) {
                D.x("endWatcher", getClass(), e);
            }
        }
    }

    @Override
    public void onTargetSelectionChanged () {
        CCMConfigurationObject configuration = CCMConfigurationObject.getInstance(context);
        int[] selectedTargets = configuration.getSelectedTargets();
        try {
            IDAL dal = NeptuneLiteUser.getInstance().getDal(context);
            // The reader is opened when target 2 or 0 is selected and closed otherwise; any
            // failure is logged, not thrown.
            if (isAmong(2, selectedTargets) || isAmong(0, selectedTargets)) {
                picc = dal.getPicc(EPiccType.INTERNAL);
                picc.open();
            } else {
                picc.close();
                picc = null;
            }
        } catch (Exception e) {
            D.x("onTargetSelectionChanged", getClass(), e);
        }
    }

    @Override
    public NFCReadingState getNFCAvailability () {
        return NFCReadingState.kNfcActive;
    }

    @Override
    public JSONObject getAdditionalData () {
        return null;
    }

    protected void onNativeTagDiscovered (Object discoveredTag, final int target) {
        final Object nativeObject = discoveredTag;
        final int targetType = target;
        // Unlike the Android watcher, the selected targets are read from the configuration
        // singleton on every discovery.
        CCMConfigurationObject cfg = CCMConfigurationObject.getInstance(context);
        int[] selectedTargets = cfg.getSelectedTargets();
        if (discoveryListener != null && targetType != -1 && isAmong(targetType, selectedTargets)) {
            discoveryListener.onDiscovery(new DiscoveredObject() {
                @Override
                public int getTargetType () {
                    return targetType;
                }

                @Override
                public Object getDiscoveredNativeObject () {
                    return nativeObject;
                }
            }, null);
        }
    }

    private PiccCardInfo detectCard () {
        Transaction found = ((SpiCardManagerCommon) (SpiCardManager.getInstance())).getCurrentTransaction();
        // While the current transaction is busy, null is returned without detecting. The polling
        // loop treats that as no card and clears cardNotified, so a card still present afterwards
        // is reported again.
        if (found == null || !((SpiCardManagerCommon) (SpiCardManager.getInstance())).getCurrentTransaction().isBusy()) {
            // 尝试检测非接卡
            PiccCardInfo cardInfo = null;
            try {
                if (picc != null) {
                    picc.open();
                    // The reader is opened before each attempt, and the second detection mode is
                    // tried only when the ISO14443 A/B attempt finds nothing.
                    cardInfo = picc.detect(EDetectMode.ISO14443_AB);
                    if (cardInfo == null) {
                        cardInfo = picc.detect((byte) 0x4d);
                    }
                    D.c("DETECT", 4, cardInfo != null ? "detecting attempt " + cardInfo.getCardType() + " " : "detection null");
                }
            } catch (Exception ex) {
                D.x("detect", getClass(), ex);
            }
            return cardInfo;
        }
        return null;
    }

    private boolean isAmong (int type, int[] matchArray) {
        boolean toRet = false;
        try {
            for (int current : matchArray) {
                if (type == current) {
                    toRet = true;
                    break;
                }
            }
        } catch (Exception e) {
            D.x("isAmong", getClass(), e);
        }
        return toRet;
    }


    private class PollingThread extends Thread {
        @Override
        public void run () {
            super.run();
            while (!Thread.interrupted()) {
                PiccCardInfo cardInfo = detectCard();
                long sleepTime = 2000;
                // Any other card type, or no card, is handled as absent.
                if (cardInfo != null && (cardInfo.getCardType() == 66 || cardInfo.getCardType() == 77)) {
                    if (!cardNotified) {
                        lastNotifyTime = System.currentTimeMillis();
                        Message msg = Message.obtain();
                        msg.what = cardInfo.getCardType() == 66 ? MSG_WHAT_CARD_DETECTED_B
                                        :
                                        MSG_WHAT_CARD_DETECTED_A;
                        msg.obj = "";
                        handler.sendMessage(msg);
                        cardNotified = true;
                        try {
                            // Exceptions from this extra detect call are ignored so they cannot
                            // end the polling loop.
                            picc.detect((byte) 77);
                        } catch (Exception e){}
                    }
                    sleepTime = 3000;
                } else {
                    cardNotified = false;
                }
                SystemClock.sleep(sleepTime);
            }
        }
    }
}
