package dynamic.school.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.belrozo.videobox.R;
import com.belrozo.videobox.VideoBoxApplication;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the school server's REST clients: Retrofit with gson on the base URL of the setting
 * {@link #BASE_URL_KEY}, with callbacks on the main thread.
 */
public class ApiClient {
    /** The default SharedPreferences key of the server's base URL. */
    public static final String BASE_URL_KEY = "school_base_url";
    /**
     * One client for every service, so they share its connection pool and threads.
     */
    private static final OkHttpClient HTTP_CLIENT = new OkHttpClient();

    public static <T> T create(Class<T> service) {
        Context context = VideoBoxApplication.getNonNullInstance();
        // Read on every create, so a changed setting applies to services made afterwards. Retrofit
        // throws if the base URL does not end in "/".
        String baseUrl = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(BASE_URL_KEY, context.getString(R.string.teacher_server_url));
        // Responses are delivered on the main thread, so callbacks can touch views.
        Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(HTTP_CLIENT)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainThread::post)
                .build()
                .create(service);
    }
}
