/*
 * Fetches pending homework for the user, employee, class, section and subject held in
 * PendingHomeworkParams and exposes the list as read-only LiveData. Each fetch builds a new
 * network client and asks for the "json" format.
 */
package dynamic.school.teacher.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import dynamic.school.network.ApiClient;
import dynamic.school.teacher.mvvm.model.local.PendingHomeworkParams;
import dynamic.school.teacher.mvvm.model.response.PendingHomeworkResponse;
import dynamic.school.teacher.network.MyNetworkClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

public class PendingHomeworkViewModel extends ViewModel {
    /**
     * Shared by every fetch, so each successful response replaces the previous list.
     */
    private MutableLiveData<List<PendingHomeworkResponse>> pendingHomeworkLiveData = new MutableLiveData<>();

    public void fetchPendingHomework(PendingHomeworkParams params) {
        MyNetworkClient networkClient = ApiClient.create(MyNetworkClient.class);
        networkClient.getPendingHomeworkList(
                "YOUR_SECRET_KEY",
                params.getUserId(),
                params.getEmployeeId(),
                params.getClassId(),
                params.getSectionId(),
                params.getSubjectId(),
                "json"
        ).enqueue(new Callback<List<PendingHomeworkResponse>>() {
            @Override
            public void onResponse(@NonNull Call<List<PendingHomeworkResponse>> call, @NonNull Response<List<PendingHomeworkResponse>> response) {
                // The body is posted even when it is null, so observers can receive null; the
                // early return only skips the log line.
                if (response.isSuccessful()) {
                    pendingHomeworkLiveData.postValue(response.body());
                    if (response.body() == null) return;
                    Timber.i("Data count of new data in the %s", response.body().size());
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<PendingHomeworkResponse>> call, @NonNull Throwable t) {
                // Failures are only logged, and the LiveData keeps its previous value.
                Timber.d("Bad Response");
            }
        });
    }

    public LiveData<List<PendingHomeworkResponse>> getPendingHomeworkLiveData() {
        return pendingHomeworkLiveData;
    }
}
