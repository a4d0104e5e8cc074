/*
 * Builds one shared Retrofit service for the platform and hands it out once init has stored a
 * Context. getService checks that init ran, then reads SingletonHolder.instance. The first such
 * read runs the holder's initializer, which reads the debug preference, picks the base URL and log
 * level, and wires OkHttp, Gson and Retrofit together. The JVM runs that initializer once, so
 * later init calls with another Context do not rebuild the service.
 */
package com.melrodex.nfclib.ws;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melrodex.nfclib.R;
import com.melrodex.nfclib.helper.PrefsHelper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MelrodexServiceHolder {

    /**
     * Read only when SingletonHolder is first initialized; changing it afterwards has no effect on
     * the service.
     */
    private static Context context;

    public static void init(Context ctx) {
        context = ctx;
    }


    /**
     * Throws IllegalStateException when init has not run; otherwise it returns the same instance
     * on every call.
     */
    public static MelrodexService getService() {
        if (context == null) {
            throw new IllegalStateException("Method init(Context) must be called before.");
        }
        return SingletonHolder.instance;
    }

    /**
     * Class initialization is deferred to the first getService and guarded by the JVM, so
     * concurrent first calls still build a single instance. If building throws, the class stays
     * unusable and later accesses fail with NoClassDefFoundError.
     */
    private static class SingletonHolder {
        private static final  MelrodexService instance = init(context);

        static private MelrodexService init(Context context) {
            // setup config
            PrefsHelper prefsHelper = new PrefsHelper(context);
            HttpLoggingInterceptor.Level networkLogLevel = HttpLoggingInterceptor.Level.BODY;
            // With the debug preference on, the debug URL and full-body logging are used;
            // otherwise the production URL is used with logging off.
            boolean debugMode = prefsHelper.getBoolean("melrodex_debug_mode", false);
            String baseURL;


            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            if(debugMode){
                baseURL = context.getString(R.string.melrodex_pf_url_debug);
                networkLogLevel = HttpLoggingInterceptor.Level.BODY;
            }else{
                baseURL = context.getString(R.string.melrodex_pf_url_prod);
                networkLogLevel = HttpLoggingInterceptor.Level.NONE;
            }
            logging.setLevel(networkLogLevel);

            // Setup client
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(logging)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();

            // Define Gson format
            Gson gson = new GsonBuilder()
                    .setDateFormat(context.getString(R.string.date_format_iso_8601))
                    .create();

            // Create retrofit
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseURL)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(client)
                    .build();

            // Retrofit generates the MelrodexService implementation from its annotated interface,
            // bound to the client and converter set up above.
            return retrofit.create(MelrodexService.class);

        }
    }
}
