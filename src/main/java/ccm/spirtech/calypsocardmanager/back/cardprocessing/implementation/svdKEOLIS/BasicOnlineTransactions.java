package ccm.spirtech.calypsocardmanager.back.cardprocessing.implementation.svdKEOLIS;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import ccm.spirtech.calypsocardmanager.back.cardprocessing.exceptions.ServerException;
import ccm.spirtech.calypsocardmanager.front.CCMErrorCodes;

import com.spirtech.toolbox.spirtechmodule.utils.D;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class BasicOnlineTransactions {
    private static final DateFormat timeFormat = new SimpleDateFormat("mm:ss.SSS");
    private static int callCount = 0;
    private static String latestCallId = "";
    private static final int DEFAULT_RETRY_COUNT = 8;
    public static final long kTimeoutDelay = 50 * 1000;

    public String fTransactionId;

    public Context mCtx;
    private boolean enabled = true;
    public String mLastMethodCalled = "";
    private String logs = "";
    private int requestsNumber;
    private String endpoint, clientId;
    private Long requestsDuration,startTime;


    public BasicOnlineTransactions(Context aCtx, String endpoint, String clientId) {
        this.endpoint = endpoint;
        this.clientId = clientId;
        logs = "";
        requestsNumber = 0;
        requestsDuration = 0L;
        startTime=System.currentTimeMillis();
        mCtx=aCtx;
    }

    private String decryptCallUrl(String str) {
        return UrlsAndPasswordsUtil.decrypt(str, "PLACEHOLDER_URL_KEY");
    }

    private SSLSocketFactory createSocketFactory(Context aCtx) {
        SSLSocketFactory sslSocketFactory=null;
        try {
            // Load CAs from an InputStream
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            InputStream caInput = aCtx.getAssets().open("Valratix_CA.cert.pem");
            Certificate ca=null;
            try {
                ca = cf.generateCertificate(caInput);
                ca.getPublicKey().toString();
            } finally {
                caInput.close();
            }

            // Create a KeyStore containing our trusted CAs
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

            // Create a TrustManager that trusts the CAs in our KeyStore
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);

            // Create an SSLContext that uses our TrustManager
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, tmf.getTrustManagers(), null);
            sslSocketFactory = context.getSocketFactory();
        } catch (Exception e){
            D.x("getSocketFactory", this.getClass(), e);
        }
        return sslSocketFactory;
    };

    private AttributeContainer callSoap(String action, SoapObject request, String endPoint, int[] acceptableSvdErrors) throws Exception {
        String callError ="";
        if (!isNetworkAvailable(mCtx)) throw new ServerException("network is not available according to android",CCMErrorCodes.CONNECTION_UNAVAILABLE);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        envelope.headerOut = new Element[1];
        envelope.headerOut[0] = buildAuthHeader();
        final Long startTime = System.currentTimeMillis();
        requestsNumber++;
        logs += String.format("%04d", startTime - this.startTime) + "ms\t" + envelope.bodyOut.toString() + "\n\n";

        Uri endpointUri = Uri.parse(endPoint);
        String host = endpointUri.getHost();
        String path = endpointUri.getPath();
        HttpTransportSE androidHttpTransport = new HttpTransportSE(endPoint, (int) kTimeoutDelay);
        List headers = new ArrayList();
        headers.add(new HeaderProperty("Connection", "close"));

        try {
            androidHttpTransport.call(action, envelope, headers);
        } catch (Exception e) {
            callError = String.valueOf(e.getMessage());
            D.x("exchangeSoap", this.getClass(), e,"network call");
        }
        callCount++;
        requestsDuration += (System.currentTimeMillis() - startTime);
        Object response = envelope.getResponse();
        if (response == null) {
            throw new ServerException("No answer to  " + action + ". " + callError, callError.toLowerCase().contains("timeout") ? CCMErrorCodes.SERVER_TIMEOUT : CCMErrorCodes.SERVER_ERROR);
        }
        logs += String.format("%04d", System.currentTimeMillis() - this.startTime) + "ms\t" + envelope.bodyIn.toString() + "\n\n";

        // check the response
        // J'utilise "CodeErreur"
        SoapObject resp;
        try {
            resp = (SoapObject) response;
        } catch (Exception ex) {
            //on est sur qu'une primitive ne donne pas d'erreur
            return (SoapPrimitive) response;
        }
        if (resp.hasProperty("CodeErreur")) {
            String ecode = resp.getPropertyAsString("CodeErreur");
            if (ecode.equals("112")) {
                throw new ServerException("tokenExpirationException", Integer.parseInt("112"));
            }
            if (!ecode.equals("Aucune") && !ecode.equals("0")) {
                int errorCode = Integer.parseInt(ecode);
                boolean isDeclaredError = isAcceptedError(errorCode, acceptableSvdErrors);
                if (resp.hasProperty("Message") && !isDeclaredError) {
                    throw new ServerException(resp.getPropertyAsString("Message"), errorCode);
                } else if (!isDeclaredError) {
                    throw new ServerException("SVD error (" + errorCode + ") answering to " + action + " ", errorCode);
                }
            }
        }

        StackOfSvdCalls.getStack().add(action);

        return resp;

    }

    private SoapObject call(String action, SoapObject requstStructure) throws Exception {
        return (SoapObject) callSoap(action, requstStructure, endpoint, null);
    }

    private SoapObject callAcceptingErrors(String action, SoapObject requstStructure, int[] acceptableSvdErrors) throws Exception {
        return (SoapObject) callSoap(action, requstStructure, endpoint, acceptableSvdErrors);
    }

    /**
     * Build the element valued with the login and password.
     * This element is used as header when a call to a webService is sent
     *
     * @return the element to use as header
     */
    private Element buildAuthHeader() {
        Element headerAuth = new Element().createElement("http://mticket.transport.example/", "AuthHeader");
        Element abstractLogin = new Element().createElement("http://mticket.transport.example/", "Login");
        Element abstractPassword = new Element().createElement("http://mticket.transport.example/", "Password");

        abstractLogin.addChild(Node.TEXT, UrlsAndPasswordsUtil.getAuth());
        abstractPassword.addChild(Node.TEXT, UrlsAndPasswordsUtil.getPassword());

        headerAuth.addChild(Node.ELEMENT, abstractPassword);
        headerAuth.addChild(Node.ELEMENT, abstractLogin);

        return headerAuth;
    }

    private boolean isAcceptedError(int aCode, int[] acceptedErrors) {
        if (acceptedErrors == null) return false;
        for (int error : acceptedErrors)
            if (error == aCode) return true;
        return false;
    }

    private String decryptOperationName(String str) {
        return UrlsAndPasswordsUtil.decrypt(str, "PLACEHOLDER_NAME_KEY");
    }

    private SoapPrimitive callForPrimitive(String action, SoapObject requstStructure) throws Exception {
        return (SoapPrimitive) callSoap(action, requstStructure, endpoint, null);
    }

    private boolean isNetworkAvailable(Context context) {
        if (context == null) return false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) return false;
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    private void setLatestCallId(String newVal) {
        latestCallId = newVal;
    }

    public SoapObject afficherMessageErreur() throws Exception {
        String webServiceUrl = "Njx7YaJyn+4z6k5JeAN57qxliEo0wDJOM5Qz5nW+wpBstrHziCvziSHY5H/UxdGdLUJ41K5CAUY=";
        SoapObject soapObject = new SoapObject("http://mticket.transport.example/", decryptOperationName(""));
        soapObject.addProperty("IdTransaction", this.fTransactionId);
        return call(decryptCallUrl(webServiceUrl), soapObject);
    }

    public SoapObject afficherMessageInformation() throws Exception {
        String webServiceUrl = "Njx7YaJyn+4z6k5JeAN57qxliEo0wDJOM5Qz5nW+wpBstrHziCvzie6s8a+nzXUOVHx/EVw9Jdk=";
        SoapObject soapObject = new SoapObject("http://mticket.transport.example/", decryptOperationName(""));
        soapObject.addProperty("IdTransaction", this.fTransactionId);
        return call(decryptCallUrl(webServiceUrl), soapObject);
    }

    public SoapPrimitive annulerAction() throws Exception {
        String webServiceUrl = "Njx7YaJyn+4z6k5JeAN57qxliEo0wDJOC+RiMGNXth/H5kVFds7CebNgwY+eoI/C";
        SoapObject soapObject = new SoapObject("http://mticket.transport.example/", decryptOperationName(""));
        soapObject.addProperty("IdTransaction", this.fTransactionId);
        return callForPrimitive(decryptCallUrl(webServiceUrl), soapObject);
    }

    public SoapPrimitive associerClient(String nom, String prenom, String dateNaissance, String idApplicatif, String email, String numeroSerieCarte) throws Exception {
        String webServiceUrl = "Njx7YaJyn+4z6k5JeAN57qxliEo0wDJOoKcSwhgPz9xCKHzmDO2Bw7e8ByAveym6";
        SoapObject soapObject = new SoapObject("http://mticket.transport.example/", decryptOperationName(""));
        soapObject.addProperty("Nom", nom);
        soapObject.addProperty("Prenom", prenom);
        soapObject.addProperty("DateNaissance", dateNaissance);
        soapObject.addProperty("Email", email);
        soapObject.addProperty("IdApplicatif", idApplicatif);
        soapObject.addProperty("NumeroSerieCarte", numeroSerieCarte);
        return callForPrimitive(decryptCallUrl(webServiceUrl), soapObject);
    }

    public SoapPrimitive cancelShop() throws Exception {
        String webServiceUrl = "Njx7YaJyn+4z6k5JeAN57qxliEo0wDJON5dIi9uCpTC8vCcmzue4Lg/P+IM+6Qye";
        SoapObject soapObject = new SoapObject("http://mticket.transport.example/", decryptOperationName(""));
        soapObject.addProperty("IdTransaction", this.fTransactionId);
        return callForPrimitive(decryptCallUrl(webServiceUrl), soapObject);
    }

    public SoapObject demanderAttributionProfil() throws Exception {
        String webServiceUrl = "Njx7YaJyn+4z6k5JeAN57qxliEo0wDJOeGJXDZf0/LZz2Xo3+O6y8ZTIqp9SLJfqrjXNsmh6v0Q=";
        SoapObject soapObject = new SoapObject("http://mticket.transport.example/", decryptOperationName(""));
        soapObject.addProperty("IdTransaction", this.fTransactionId);
        return call(decryptCallUrl(webServiceUrl), soapObject);
    }

    public SoapObject echangeApdu(SoapObject Commande) throws Exception {
        String webServiceUrl = "Njx7YaJyn+4z6k5JeAN57qxliEo0wDJOva7csZ6s0gz5pTz/bFKiZQ==";
        SoapObject CommandesiIs0 = new SoapObject("http://mticket.transport.example/", "Commandes");
        SoapObject CommandeIsoRequete = new SoapObject("http://mticket.transport.example/", "CommandeIsoRequete");
        CommandeIsoRequete.addProperty("IdTransaction", this.fTransactionId);
        CommandeIsoRequete.addProperty("CodeErreur", 0);
        CommandeIsoRequete.addProperty("FinCommande", false);
        CommandeIsoRequete.addProperty("Redirection", "Aucune");
        CommandeIsoRequete.addSoapObject(Commande);
        SoapObject comandsRequest = new SoapObject("http://mticket.transport.example/", decryptOperationName(""));
        comandsRequest.addSoapObject(CommandeIsoRequete);
        return call(decryptCallUrl(webServiceUrl), comandsRequest);
    }
    public SoapObject fakeSelectionTitreRechargement(int aIdTitreVente,JSONObject aLog) throws Exception {
        SoapObject result = new SoapObject("http://mticket.transport.example/", decryptOperationName(""));
        result.addProperty("IdTransaction", "fakeTrans");
        result.addProperty("CodeErreur", new SoapPrimitive("http://mticket.transport.example/","CodeErreur","0"));
        result.addProperty("CodeProduit", new SoapPrimitive("http://mticket.transport.example/","CodeProduit",aLog.optString("CodeProduit","0")));
        result.addProperty("Montant", new SoapPrimitive("http://mticket.transport.example/","Montant",""+aLog.optInt("Montant",0)*100));
        result.addProperty("MontantTVA", new SoapPrimitive("http://mticket.transport.example/","MontantTVA",""+aLog.optInt("MontantTVA",0)*100));
        result.addProperty("Description", new SoapPrimitive("http://mticket.transport.example/","Description",aLog.optString("Description","")));
        result.addProperty("TypeConfiguration", new SoapPrimitive("http://mticket.transport.example/","TypeConfiguration","Aucune"));
        result.addProperty("Devise", new SoapPrimitive("http://mticket.transport.example/","Devise","€"));
        SoapObject configurationQuantites=new SoapObject();
        configurationQuantites.addProperty("QuantiteParDefaut",new SoapObject());
        configurationQuantites.addProperty("PrixParDefaut",new SoapPrimitive("http://mticket.transport.example/","PrixParDefaut",aLog.optString("Montant","0")));
        configurationQuantites.addProperty("ListeQuantite",new SoapObject());
        result.addProperty("ConfigurationQuantites",configurationQuantites);
        SoapObject configurationDates=new SoapObject();
        configurationDates.addProperty("DateDebutValiditeParDefaut",new SoapObject());
        configurationDates.addProperty("DateDebutValiditeMax",new SoapObject());
        configurationDates.addProperty("DateDebutValiditeMin",new SoapObject());
        configurationDates.addProperty("DateDebutValiditeErreur",new SoapObject());
        result.addProperty("ConfigurationDates",configurationDates);
        StackOfSvdCalls stackOfSvdCalls = StackOfSvdCalls.getStack();
        stackOfSvdCalls.add("http://mticket.transport.example/FakeSelectionTitreRechargement");
        return result;
    }

    public SoapPrimitive finTransaction() throws Exception {
        String webServiceUrl = "Njx7YaJyn+4z6k5JeAN57qxliEo0wDJOZyJGC/GB38+KMJL6g7mRzqF+6z5mgViJ";
        SoapObject soapObject = new SoapObject("http://mticket.transport.example/", decryptOperationName(""));
        soapObject.addProperty("IdTransaction", this.fTransactionId);
        return callForPrimitive(decryptCallUrl(webServiceUrl), soapObject);
    }

    public String getLatestCallId() {
        return latestCallId;
    }

    public String getLogs() {
        return logs;
    }

    public SoapObject getReferentialProductByPIM() throws Exception {
        String webServiceUrl = "Njx7YaJyn+4z6k5JeAN57qxliEo0wDJOosHSQ/eMijjbC09EpY/7CHAC1hnjOfe/3a01+J5+gO0=";
        SoapObject soapObject = new SoapObject("http://mticket.transport.example/", decryptOperationName(""));
        return call(decryptCallUrl(webServiceUrl), soapObject);
    }

    public SoapObject getReferentialProductBySVD() throws Exception {
        String webServiceUrl = "Njx7YaJyn+4z6k5JeAN57qxliEo0wDJOosHSQ/eMijjbC09EpY/7CHAC1hnjOfe/3a01+J5+gO0=";
        SoapObject soapObject = new SoapObject("http://mticket.transport.example/", decryptOperationName(""));
        soapObject.addProperty("IdTransaction", this.fTransactionId);
        return call(decryptCallUrl(webServiceUrl), soapObject);
    }

    public Long getRequestsDuration() {
        return requestsDuration;
    }

    public int getRequestsNumber() {
        return requestsNumber;
    }

    public String getfTransactionId() {
        return fTransactionId;
    }

    public SoapObject initialisation(String aEndPoint, String anIdApplicatif) throws Exception {
        localInitialization(aEndPoint);
        StackOfSvdCalls.getStack().reset();
        String webServiceUrl = "Njx7YaJyn+4z6k5JeAN57qxliEo0wDJOD7zmF6Ci4e/TwcgFXe9zvaF+6z5mgViJ";
        SoapObject soapObject = new SoapObject("http://mticket.transport.example/", decryptOperationName(""));
        soapObject.addProperty("IdApplicatif", anIdApplicatif);
        SoapObject result = call(decryptCallUrl(webServiceUrl), soapObject);
        this.fTransactionId = result.getProperty("IdTransaction").toString();
        return result;
    }

    public void localInitialization(String aEndPoint) {
        endpoint = aEndPoint;
        logs = "";
        requestsNumber = 0;
        requestsDuration = 0L;
        startTime=System.currentTimeMillis();
    }

    public SoapObject obtenirContenuCarte() throws Exception {
        String webServiceUrl = "Njx7YaJyn+4z6k5JeAN57qxliEo0wDJOosHSQ/eMijipEm9vqdViV/stco6QV7S1";
        SoapObject soapObject = new SoapObject("http://mticket.transport.example/", decryptOperationName(""));
        soapObject.addProperty("IdTransaction", this.fTransactionId);
        return call(decryptCallUrl(webServiceUrl), soapObject);
    }

    public SoapObject obtenirJustificatifRechargement() throws Exception {
        String webServiceUrl = "Njx7YaJyn+4z6k5JeAN57qxliEo0wDJOosHSQ/eMijhgRX1e7x65p6eEACVQJ0FoQjYt7/H9m7P+fGifaDtkfQ==";
        SoapObject parametres = new SoapObject("http://mticket.transport.example/", decryptOperationName(""));
        parametres.addProperty("IdTransaction", this.fTransactionId);
        return callAcceptingErrors(decryptCallUrl(webServiceUrl), parametres, new int[]{401});
    }

    public SoapObject obtenirListeProfilsTransferables() throws Exception {
        String webServiceUrl = "Njx7YaJyn+4z6k5JeAN57qxliEo0wDJOosHSQ/eMijjgKzBxqAh3S1FHd0uKbiV7f0M3JwZPTg9jn/2QlNedLw==";
        SoapObject parametres = new SoapObject("http://mticket.transport.example/", decryptOperationName(""));
        parametres.addProperty("IdTransaction", this.fTransactionId);
        return call(decryptCallUrl(webServiceUrl), parametres);
    }

    public SoapObject obtenirWebServicesDisponibles() throws Exception {
        String webServiceUrl = "Njx7YaJyn+4z6k5JeAN57qxliEo0wDJOosHSQ/eMijjLNRK5ebibPhidUWhanOvBHj/RHL5Z+l3aQ+7oAJQamw==";
        SoapObject parametres = new SoapObject("http://mticket.transport.example/", decryptOperationName(""));
        parametres.addProperty("IdTransaction", this.fTransactionId);
        return call(decryptCallUrl(webServiceUrl), parametres);
    }

    public SoapObject panierAjouterProduit() throws Exception {
        String webServiceUrl = "Njx7YaJyn+4z6k5JeAN57qxliEo0wDJON5dIi9uCpTBdn2ZWcLaL7ZCExsMkngy+YmPUUweneDU=";
        SoapObject soapObject = new SoapObject("http://mticket.transport.example/", decryptOperationName(""));
        soapObject.addProperty("IdTransaction", this.fTransactionId);
        return call(decryptCallUrl(webServiceUrl), soapObject);
    }

    public SoapObject panierModifierProduit(int quantite) throws Exception {
        String webServiceUrl = "Njx7YaJyn+4z6k5JeAN57qxliEo0wDJON5dIi9uCpTBVWNAgKjSjSCrScOMTq5ug72aoohoOZM8=";
        SoapObject soapObject = new SoapObject("http://mticket.transport.example/", decryptOperationName(""));
        soapObject.addProperty("IdTransaction", this.fTransactionId);
        soapObject.addProperty("IdProduit", quantite);
        return call(decryptCallUrl(webServiceUrl), soapObject);
    }

    public SoapObject personnaliserSupportBilletique() throws Exception {
        String webServiceUrl = "Njx7YaJyn+4z6k5JeAN57qxliEo0wDJOuMKT9IKxGIL6UnJlejAQ1w8eFvYpQ1lDiHxJigZKK4ZvHG2JH7LEMw==";
        SoapObject soapObject = new SoapObject("http://mticket.transport.example/", decryptOperationName(""));
        soapObject.addProperty("IdTransaction", this.fTransactionId);
        return call(decryptCallUrl(webServiceUrl), soapObject);
    }

    public SoapObject rechargement(String IdRechargement) throws Exception {
        String webServiceUrl = "Njx7YaJyn+4z6k5JeAN57qxliEo0wDJOJi+czKh2J12DRBG8tGxrFyakKJvut/5J";
        SoapObject soapObject = new SoapObject("http://mticket.transport.example/", decryptOperationName(""));
        soapObject.addProperty("IdTransaction", this.fTransactionId);
        soapObject.addProperty("NumeroRechargement", IdRechargement);
        return call(decryptCallUrl(webServiceUrl), soapObject);
    }

    public SoapObject removeFromShop(String idProduit) throws Exception {
        String webServiceUrl = "Njx7YaJyn+4z6k5JeAN57qxliEo0wDJON5dIi9uCpTBnOorA1YLEU+04nYnwLQPNXwl2Bi7CtIE=";
        SoapObject soapObject = new SoapObject("http://mticket.transport.example/", decryptOperationName(""));
        soapObject.addProperty("IdTransaction", this.fTransactionId);
        soapObject.addProperty("IdProduit", idProduit);
        return call(decryptCallUrl(webServiceUrl), soapObject);
    }

    public SoapObject reponseMessage(boolean continuer, boolean valider, boolean annuler) throws Exception {
        String webServiceUrl = "Njx7YaJyn+4z6k5JeAN57qxliEo0wDJOVH+sJmNkptSmLevPq4LkinM/YUaQswsc";
        SoapObject parametres = new SoapObject("http://mticket.transport.example/", decryptOperationName(""));
        parametres.addProperty("IdTransaction", this.fTransactionId);
        parametres.addProperty("Continuer", continuer);
        parametres.addProperty("Annuler", annuler);
        parametres.addProperty("Valider", valider);
        return call(decryptCallUrl(webServiceUrl), parametres);
    }

    public SoapObject selectionProfilSvd(int idProfil) throws Exception {
        String webServiceUrl = "Njx7YaJyn+4z6k5JeAN57qxliEo0wDJOAFJnd/SSFyFndEFO8NojKgK5ReGlaJHi ";
        SoapObject parmiters = new SoapObject("http://mticket.transport.example/", decryptOperationName(""));
        parmiters.addProperty("IdTransaction", this.fTransactionId);
        parmiters.addProperty("IdProfil", idProfil);
        return call(decryptCallUrl(webServiceUrl), parmiters);
    }

    public SoapObject selectionTitreRechargement(int idTitreVente) throws Exception {
        String webServiceUrl = "Njx7YaJyn+4z6k5JeAN57qxliEo0wDJOAFJnd/SSFyED5/yREUCmiB+TEkMmv898K33IsWJfHgM=";
        SoapObject parametres = new SoapObject("http://mticket.transport.example/", decryptOperationName(""));
        parametres.addProperty("IdTransaction", this.fTransactionId);
        parametres.addProperty("IdTitreVente", idTitreVente);
        return call(decryptCallUrl(webServiceUrl), parametres);
    }

    public SoapObject transfererProfil(int idProfile) throws Exception {
        String webServiceUrl = "Njx7YaJyn+4z6k5JeAN57qxliEo0wDJOqfeJPpy6QJBkTi2fNWwWxt2POCH3Wl59 ";
        SoapObject parametres = new SoapObject("http://mticket.transport.example/", decryptOperationName(""));
        parametres.addProperty("IdTransaction", this.fTransactionId);
        parametres.addProperty("IdProfil", idProfile);
        return call(decryptCallUrl(webServiceUrl), parametres);
    }

    public SoapObject validateShop(String idClient) throws Exception {
        String webServiceUrl = "Njx7YaJyn+4z6k5JeAN57qxliEo0wDJON5dIi9uCpTAkUN88brG4uhllopIo4jeQ";
        SoapObject soapObject = new SoapObject("http://mticket.transport.example/", decryptOperationName(""));
        soapObject.addProperty("IdTransaction", this.fTransactionId);
        soapObject.addProperty("Email", idClient);
        return call(decryptCallUrl(webServiceUrl), soapObject);
    }

    public SoapObject validationConfigurationRechargement(String dateDebut, String typeConfiguration, Integer idConfiguration) throws Exception {
        String webServiceUrl = "Njx7YaJyn+4z6k5JeAN57qxliEo0wDJOqyEZlEVnuAV1zDMGQw36X6uF8D7kKIJDySD6UpwrdvivCtDxwMLYig==";
        SoapObject soapObject = new SoapObject("http://mticket.transport.example/", decryptOperationName(""));
        soapObject.addProperty("IdTransaction", this.fTransactionId);
        soapObject.addProperty("TypeConfiguration", typeConfiguration);
        if (typeConfiguration.equals("Aucune")) {
            soapObject.addProperty("IdConfigurationQuantite", 0);
            soapObject.addProperty("DateDebutValidite", "");
        } else if (typeConfiguration.equals("Quantites")) {
            soapObject.addProperty("IdConfigurationQuantite", idConfiguration != null ? idConfiguration : 0);
            soapObject.addProperty("DateDebutValidite", "");
        } else {
            soapObject.addProperty("IdConfigurationQuantite", 0);
            soapObject.addProperty("DateDebutValidite", dateDebut == null ? "" : dateDebut);
        }
        return call(decryptCallUrl(webServiceUrl), soapObject);
    }
}
