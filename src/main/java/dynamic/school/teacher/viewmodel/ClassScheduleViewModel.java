/*
 * Loads the schedule for one employee and class into a LiveData held by the ViewModel and returns
 * that LiveData right away, before the response arrives.
 */
package dynamic.school.teacher.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import dynamic.school.network.ApiClient;
import dynamic.school.teacher.mvvm.model.ScheduleModel;
import dynamic.school.teacher.network.MyNetworkClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClassScheduleViewModel extends ViewModel {
    /**
     * Shared by every call, so the latest successful response replaces any earlier schedule.
     */
    private MutableLiveData<List<ScheduleModel>> classScheduleLiveData = new MutableLiveData<>();

    public MutableLiveData<List<ScheduleModel>> fetchClassSchedule(int employeeId, int classId) {
        MyNetworkClient apiClient = ApiClient.create(MyNetworkClient.class);
        apiClient.getClassSchedule("YOUR_SECRET_KEY", employeeId, classId)
                .enqueue(new Callback<List<ScheduleModel>>() {
                    @Override
                    public void onResponse(Call<List<ScheduleModel>> call, Response<List<ScheduleModel>> response) {
                        // setValue requires the main thread, so this relies on the callback
                        // running there.
                        if (response.isSuccessful())
                            classScheduleLiveData.setValue(response.body());
                    }

                    // Failures leave the LiveData unchanged and report nothing.
                    @Override
                    public void onFailure(Call<List<ScheduleModel>> call, Throwable t) {
                    }
                });

        return classScheduleLiveData;
    }
}
