/*
 * Loads the available remark types into a LiveData and sends a remark for one student. The outcome
 * of the send is shown as a Toast rather than through LiveData. One network client, made in the
 * constructor, serves both requests. The send uses today's date from DateHelper and the student id
 * taken from the body itself.
 */
package dynamic.school.teacher.viewmodel;

import android.app.Application;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import dynamic.school.network.ApiClient;
import dynamic.school.teacher.mvvm.model.RemarksResponseModel;
import dynamic.school.teacher.mvvm.model.RemarksSendModel;
import dynamic.school.teacher.mvvm.model.RemarksTypeModel;
import dynamic.school.teacher.network.MyNetworkClient;
import dynamic.school.utils.DateHelper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RemarksViewModel extends AndroidViewModel {
    private MyNetworkClient apiClient;
    /**
     * Shared by every getRemarksTypes call, so the latest successful response replaces earlier
     * ones.
     */
    private MutableLiveData<List<RemarksTypeModel>> remarksTypesLiveData = new MutableLiveData<>();

    public RemarksViewModel(@NonNull Application application) {
        super(application);

        apiClient = ApiClient.create(MyNetworkClient.class);
    }

    private MutableLiveData<List<RemarksTypeModel>> fetchRemarksTypes() {
        apiClient.getRemarksTypes("YOUR_SECRET_KEY")
                .enqueue(new Callback<List<RemarksTypeModel>>() {
                    @Override
                    public void onResponse(Call<List<RemarksTypeModel>> call, Response<List<RemarksTypeModel>> response) {
                        if (response.isSuccessful()) remarksTypesLiveData.postValue(response.body());
                    }

                    @Override
                    public void onFailure(Call<List<RemarksTypeModel>> call, Throwable t) {
                        Log.i("RemarksDialogViewModel", "onResponse: AN ERROR HAS OCCURED => " + t.getMessage());
                    }
                });

        return remarksTypesLiveData;
    }

    /**
     * Each call starts a new request and returns the same LiveData.
     */
    public LiveData<List<RemarksTypeModel>> getRemarksTypes() {
        return fetchRemarksTypes();
    }

    /**
     * Returns false at once, before the request completes, so the return value says nothing about
     * the outcome; the result appears only as a Toast.
     */
    public boolean sendRemarks(RemarksSendModel body) {
        apiClient.sendRemarks(
                "YOUR_SECRET_KEY",
                new DateHelper().getCurrentDate(),
                body.getStudentId(),
                body
        ).enqueue(new Callback<RemarksResponseModel>() {
            @Override
            public void onResponse(Call<RemarksResponseModel> call, Response<RemarksResponseModel> response) {
                if (response.isSuccessful()) {
                    // The Toast uses the application context because a ViewModel holds no
                    // Activity.
                    Toast.makeText(getApplication(), response.body().getResponseMSG(), Toast.LENGTH_SHORT).show();
                }
                // Logs the body for every response, successful or not.
                Log.i("RemarksDialogViewModel", "onResponse: " + response.body());
            }

            @Override
            public void onFailure(Call<RemarksResponseModel> call, Throwable t) {
                Toast.makeText(getApplication(), "Could not submit remarks.", Toast.LENGTH_SHORT).show();
            }
        });
        return false;
    }
}
