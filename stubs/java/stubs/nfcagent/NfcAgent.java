// Stand-in for the NFC agent app and the SIM secure element it drives (another app and a device,
// which can't be had). It answers the library's bind and calls in this process: it knows the
// services its platform offers, checks eligibility (SIM present, service offered, package not
// blacklisted), installs a service's cardlet on the SIM (a transit application with empty files on
// the in-memory card), relays APDUs to the cardlet, and reports cardlet operations by broadcast as
// the agent does.
package stubs.nfcagent;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.melrodex.nfcagent.ActiveServiceEntity;
import com.melrodex.nfcagent.Apdu;
import com.melrodex.nfcagent.Eligibility;
import com.melrodex.nfcagent.FormEntity;
import com.melrodex.nfcagent.INFCAgentCallback;
import com.melrodex.nfcagent.INFCAgentInterface;
import com.melrodex.nfcagent.IdentityCard;
import com.melrodex.nfcagent.SendApduResponse;
import com.melrodex.nfcagent.model.NfcService;
import com.melrodex.nfcagent.model.NfcServiceInstance;
import com.melrodex.nfcagent.model.SeType;
import com.melrodex.nfcagent.model.SecureElement;
import com.melrodex.nfclib.receiver.CardletOperation;
import com.melrodex.nfclib.receiver.CardletOperationReceiver;
import com.melrodex.nfclib.response.EligibilityCode;
import com.melrodex.nfclib.response.MelrodexError;
import com.melrodex.nfclib.response.MmiAuthenticationResponse;
import com.melrodex.nfclib.response.ServiceNfcInstanceStatus;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import stubs.card.CalypsoCard;

public class NfcAgent extends INFCAgentInterface.Stub {

    public static final String PACKAGE = "com.melrodex.nfcagent";
    /** the transit application of the cardlet */
    public static final String TRANSIT_AID = "A0000004040125000001";

    private final Context context;
    private final CalypsoCard sim;
    private final Map<Integer, String> offeredServices = new HashMap<>();
    private final Map<Integer, ServiceNfcInstanceStatus> instances = new HashMap<>();
    private final Map<Integer, NfcServiceInstance> defaultInstances = new HashMap<>();
    private final Set<Integer> authenticated = new HashSet<>();
    private final Set<Integer> eligibilityChecked = new HashSet<>();
    public final Set<String> blacklistedPackages = new HashSet<>();
    private String seId = "";

    /** An agent over the given SIM, whose platform offers the given services (id, cardlet AID). */
    public NfcAgent(Context context, CalypsoCard sim, Map<Integer, String> services) {
        this.context = context.getApplicationContext();
        this.sim = sim;
        offeredServices.putAll(services);
    }

    public String getSeId() {
        return seId;
    }

    private static int service(int serviceNfcId) {
        return NfcService.getServiceNfcId(serviceNfcId);
    }

    private ServiceNfcInstanceStatus status(int serviceNfcId) {
        ServiceNfcInstanceStatus s = instances.get(service(serviceNfcId));
        return s == null ? ServiceNfcInstanceStatus.NOT_DEPLOYED : s;
    }

    private EligibilityCode eligibility(int serviceNfcId, String packageName) {
        if (seId == null || seId.isEmpty()) return EligibilityCode.SE_CAPABILITY;
        if (!offeredServices.containsKey(service(serviceNfcId))) return EligibilityCode.DEACTIVATED_SERVICE;
        if (blacklistedPackages.contains(packageName)) return EligibilityCode.BLACK_LISTED;
        return EligibilityCode.ELIGIBLE;
    }

    private void broadcast(CardletOperation op, int serviceNfcId, ServiceNfcInstanceStatus status, MelrodexError error) {
        Intent intent = new Intent(error == null ? CardletOperationReceiver.ACTION_OPERATION_PROGRESS
                : CardletOperationReceiver.ACTION_OPERATION_FAILED);
        intent.putExtra(CardletOperationReceiver.EXTRA_CARDLET_OPERATION, op.name());
        intent.putExtra(CardletOperationReceiver.EXTRA_SERVICE_NFC_ID, serviceNfcId);
        intent.putExtra(CardletOperationReceiver.EXTRA_SE_ID, seId);
        if (error != null) intent.putExtra(CardletOperationReceiver.EXTRA_ERROR, error.getCode());
        else intent.putExtra(CardletOperationReceiver.EXTRA_STATUS, status.getCode());
        context.sendBroadcast(intent);
    }

    @Override
    public void setSeId(String seId) {
        this.seId = seId == null ? "" : seId;
    }

    @Override
    public int hasIccCard() {
        return seId.isEmpty() ? -1 : 2;
    }

    @Override
    public String getVersion() {
        return "2.0";
    }

    @Override
    public boolean isAuthenticated(int serviceNfcId) {
        return authenticated.contains(service(serviceNfcId));
    }

    @Override
    public void checkEligibility(INFCAgentCallback callback, long id, int serviceNfcId, String packageName) throws RemoteException {
        eligibilityChecked.add(service(serviceNfcId));
        callback.onEligibility(id, new Eligibility(eligibility(serviceNfcId, packageName).getCode(), status(serviceNfcId).getCode()));
    }

    @Override
    public void getIdentityCard(INFCAgentCallback callback, long id) throws RemoteException {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(PACKAGE.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02X", b));
            callback.onCardIdentity(id, new IdentityCard(PACKAGE, hex.toString()));
        } catch (Exception e) {
            callback.onError(id, MelrodexError.INTERNAL_ERROR.getCode());
        }
    }

    @Override
    public void declareActiveService(INFCAgentCallback callback, long id, int serviceNfcId, String packageName,
                                     ActiveServiceEntity entity) throws RemoteException {
        if (status(serviceNfcId) != ServiceNfcInstanceStatus.ACTIVE)
            callback.onError(id, MelrodexError.SERVICE_NFC_INSTANCE_STATUS_INCORRECT.getCode());
        else callback.onDeclareActive(id);
    }

    @Override
    public void sendApduAsync(INFCAgentCallback callback, long id, int serviceNfcId, String packageName, Apdu aid,
                              List<Apdu> apdus, boolean isClose) throws RemoteException {
        SendApduResponse response = sendApdu(serviceNfcId, packageName, aid, apdus, isClose);
        if (response.getError() != 0) callback.onError(id, response.getError());
        else callback.onApdu(id, response.getApdus());
    }

    /** Selects the cardlet by AID, then sends each APDU; answers the select and every APDU. */
    @Override
    public SendApduResponse sendApdu(int serviceNfcId, String packageName, Apdu aid, List<Apdu> apdus, boolean isClose) {
        if (seId.isEmpty()) return new SendApduResponse(MelrodexError.NO_SE_FOUND.getCode(), null);
        if (status(serviceNfcId) != ServiceNfcInstanceStatus.ACTIVE)
            return new SendApduResponse(MelrodexError.SERVICE_NFC_INSTANCE_STATUS_INCORRECT.getCode(), null);
        byte[] aidBytes = aid.getByteArray();
        byte[] select = new byte[5 + aidBytes.length];
        select[1] = (byte) 0xA4;
        select[2] = 0x04;
        select[4] = (byte) aidBytes.length;
        System.arraycopy(aidBytes, 0, select, 5, aidBytes.length);
        List<Apdu> responses = new ArrayList<>();
        byte[] selected = sim.answer(select);
        if (selected.length == 2) return new SendApduResponse(MelrodexError.AID_NOT_AUTHORIZED.getCode(), null);
        responses.add(new Apdu(selected));
        for (Apdu apdu : apdus) responses.add(new Apdu(sim.answer(apdu.getByteArray())));
        return new SendApduResponse(0, responses);
    }

    @Override
    public int sseReload(int serviceNfcId, List<Apdu> apdus) {
        SendApduResponse response = sendApdu(serviceNfcId, "", new Apdu(hex(offeredServices.getOrDefault(service(serviceNfcId), TRANSIT_AID))), apdus, true);
        return response.getError();
    }

    @Override
    public void authenticateAgent(INFCAgentCallback callback, long id, int serviceNfcId, String packageName) throws RemoteException {
        boolean ok = !seId.isEmpty() && offeredServices.containsKey(service(serviceNfcId));
        if (ok) authenticated.add(service(serviceNfcId));
        callback.onAuthenticateAgent(id, (ok ? MmiAuthenticationResponse.MMI_AUTHORIZED : MmiAuthenticationResponse.MMI_UNAUTHORIZED).getCode());
    }

    @Override
    public void sendForm(INFCAgentCallback callback, long id, int serviceNfcId, String packageName, FormEntity entity) throws RemoteException {
        callback.onSendForm(id, offeredServices.containsKey(service(serviceNfcId)) ? 0 : 1);
    }

    @Override
    public void requestAgentNFCVersion(INFCAgentCallback callback, long id, int serviceNfcId) throws RemoteException {
        checkEligibility(callback, id, serviceNfcId, "");
    }

    @Override
    public void isBlacklisted(INFCAgentCallback callback, long id, int serviceNfcId) throws RemoteException {
        checkEligibility(callback, id, serviceNfcId, context.getPackageName());
    }

    @Override
    public void requestUpgrade(int serviceNfcId, String packageName, FormEntity entity) {
        if (status(serviceNfcId) != ServiceNfcInstanceStatus.ACTIVE)
            broadcast(CardletOperation.UPGRADE, serviceNfcId, null, MelrodexError.SERVICE_NFC_INSTANCE_STATUS_INCORRECT);
        else broadcast(CardletOperation.UPGRADE, serviceNfcId, ServiceNfcInstanceStatus.ACTIVE, null);
    }

    /** Installs the service's cardlet: a transit application with empty files on the SIM. */
    @Override
    public void requestInstall(int serviceNfcId, String packageName, Apdu aid, FormEntity entity) {
        EligibilityCode code = eligibility(serviceNfcId, packageName);
        if (code != EligibilityCode.ELIGIBLE) {
            broadcast(CardletOperation.INSTALL, serviceNfcId, null,
                    seId.isEmpty() ? MelrodexError.NO_SE_FOUND : MelrodexError.PF_SERVICE_NFC_UNAVAILABLE);
            return;
        }
        if (status(serviceNfcId) != ServiceNfcInstanceStatus.ACTIVE) {
            String app = offeredServices.get(service(serviceNfcId));
            sim.addFile(app, 0x07, 1).addFile(app, 0x1E, 1).addFile(app, 0x09, 4).addFile(app, 0x08, 6);
            for (int sfi = 0x0A; sfi <= 0x0D; sfi++) sim.addFile(app, sfi, 1);
            instances.put(service(serviceNfcId), ServiceNfcInstanceStatus.ACTIVE);
        }
        broadcast(CardletOperation.INSTALL, serviceNfcId, ServiceNfcInstanceStatus.ACTIVE, null);
    }

    @Override
    public void requestDelete(int serviceNfcId, String packageName) {
        instances.put(service(serviceNfcId), ServiceNfcInstanceStatus.DELETED);
        broadcast(CardletOperation.DELETE, serviceNfcId, ServiceNfcInstanceStatus.DELETED, null);
    }

    @Override
    public void getServiceNfcInstanceStatus(INFCAgentCallback callback, long id, int serviceNfcId, String packageName) throws RemoteException {
        callback.onInstall(id, status(serviceNfcId).getCode());
    }

    @Override
    public String getServicesInfos(String flags) {
        JSONObject infos = new JSONObject();
        try {
            for (Integer s : offeredServices.keySet()) infos.put(String.valueOf(s), status(s).name());
        } catch (Exception ignored) {
        }
        return infos.toString();
    }

    @Override
    public int shouldCheckEligibility(int serviceNfcId) {
        return eligibilityChecked.contains(service(serviceNfcId)) ? 1 : 0;
    }

    @Override
    public int setDefaultInstanceForService(int serviceId, NfcServiceInstance instance) {
        defaultInstances.put(service(serviceId), instance);
        return 0;
    }

    @Override
    public List<NfcServiceInstance> getInstancesForService(int serviceId) {
        List<NfcServiceInstance> list = new ArrayList<>();
        if (instances.containsKey(service(serviceId)))
            list.add(new NfcServiceInstance(new NfcService(serviceId, status(serviceId) == ServiceNfcInstanceStatus.ACTIVE),
                    new SecureElement(SeType.SIM, seId), status(serviceId), null));
        return list;
    }

    private static byte[] hex(String s) {
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return out;
    }
}
