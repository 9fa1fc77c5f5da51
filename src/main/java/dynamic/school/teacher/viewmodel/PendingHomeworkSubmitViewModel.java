/*
 * Lists homework submissions for one transaction and submits those that carry a submission date.
 * fetchSubmitHomeworkList posts the server list to pendingHomeworkLiveData. submitPendingHomework
 * turns the kept items into submit params and posts a Boolean outcome to submitResultLiveData.
 * Both methods create a new network client on each call and send the literal format "json".
 */
package dynamic.school.teacher.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import dynamic.school.network.ApiClient;
import dynamic.school.teacher.mvvm.model.local.PendingHomeworkParams;
import dynamic.school.teacher.mvvm.model.params.PendingHomeworkSubmitParam;
import dynamic.school.teacher.mvvm.model.response.PendingHomeworkSubmissionResponse;
import dynamic.school.teacher.mvvm.model.response.PendingHomeworkSubmitResponse;
import dynamic.school.teacher.network.MyNetworkClient;
import dynamic.school.utils.SessionPrefs;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PendingHomeworkSubmitViewModel extends AndroidViewModel {
    private MutableLiveData<List<PendingHomeworkSubmissionResponse>> pendingHomeworkLiveData = new MutableLiveData<>();
    /**
     * true or false from the server's flag, false on failure or an empty body; nothing is posted
     * when there is no request or the HTTP status is unsuccessful.
     */
    private MutableLiveData<Boolean> submitResultLiveData = new MutableLiveData<>();

    public PendingHomeworkSubmitViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * User, employee and transaction ids all come from params; failed or unsuccessful responses
     * leave the LiveData unchanged.
     */
    public void fetchSubmitHomeworkList(PendingHomeworkParams params) {
        MyNetworkClient networkClient = ApiClient.create(MyNetworkClient.class);
        networkClient.getSubmitHomeworkList(
                "YOUR_SECRET_KEY",
                params.getUserId(),
                params.getEmployeeId(),
                params.getTranId(),
                "json"
        ).enqueue(new Callback<List<PendingHomeworkSubmissionResponse>>() {
            @Override
            public void onResponse(@NonNull Call<List<PendingHomeworkSubmissionResponse>> call, @NonNull Response<List<PendingHomeworkSubmissionResponse>> response) {
                if (response.isSuccessful()) {
                    pendingHomeworkLiveData.postValue(response.body());
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<PendingHomeworkSubmissionResponse>> call, @NonNull Throwable t) {
            }
        });
    }

    public MutableLiveData<Boolean> getSubmitResultLiveData() {
        return submitResultLiveData;
    }

    public MutableLiveData<List<PendingHomeworkSubmissionResponse>> getPendingHomeworkLiveData() {
        return pendingHomeworkLiveData;
    }

    public void submitPendingHomework(List<PendingHomeworkSubmissionResponse> list) {
        // A null list does nothing: no request is made and no result is posted.
        if (list == null) return;
        List<PendingHomeworkSubmitParam> params = new ArrayList<>();
        for (PendingHomeworkSubmissionResponse item : list) {
            // Items with an empty submission date are skipped, e.g. three items with one empty
            // date give two params. If every date is empty, an empty list is still sent.
            if (item.getSubmissionDate().isEmpty()) continue;
            PendingHomeworkSubmitParam param = new PendingHomeworkSubmitParam();
            param.setTranid(item.getTranId());
            param.setStudentId(item.getStudentId());
            // Remarks are always sent as an empty string.
            param.setRemarks("");
            param.setSummitDate(item.getSubmissionDate());
            params.add(param);
        }

        // The submitting user's id comes from the session singleton, not from the listed items.
        int id = SessionPrefs.getInstance().getInt("user_id");

        MyNetworkClient networkClient = ApiClient.create(MyNetworkClient.class);
        networkClient.submitPendingHomework("YOUR_SECRET_KEY", id, "json", params)
                .enqueue(new Callback<PendingHomeworkSubmitResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<PendingHomeworkSubmitResponse> call, @NonNull Response<PendingHomeworkSubmitResponse> response) {
                        // A successful response posts the server's flag, or false when the body is
                        // null. onFailure posts false. An unsuccessful HTTP status posts nothing.
                        if (response.isSuccessful()) {
                            PendingHomeworkSubmitResponse body = response.body();
                            if (body != null) {
                                submitResultLiveData.postValue(body.isIsSuccess());
                            } else submitResultLiveData.postValue(false);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<PendingHomeworkSubmitResponse> call, @NonNull Throwable t) {
                        submitResultLiveData.postValue(false);
                    }
                });

    }
}
