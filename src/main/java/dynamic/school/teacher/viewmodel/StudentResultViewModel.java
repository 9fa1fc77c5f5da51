/*
 * Loads one student's marks for the exam type named in a TeacherResultSummaryParam and returns a
 * LiveData that a successful response fills.
 */
package dynamic.school.teacher.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import dynamic.school.network.ApiClient;
import dynamic.school.teacher.mvvm.model.SingleStudentResultModel;
import dynamic.school.teacher.mvvm.model.TeacherResultSummaryParam;
import dynamic.school.teacher.network.MyNetworkClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

public class StudentResultViewModel extends ViewModel {
    /**
     * Shared by every call, so the latest successful result replaces the marks of any student
     * fetched before.
     */
    private MutableLiveData<List<SingleStudentResultModel>> studentResultsLiveData = new MutableLiveData<>();

    public MutableLiveData<List<SingleStudentResultModel>> fetchStudentMarks(TeacherResultSummaryParam param, int studentId) {
        MyNetworkClient apiClient = ApiClient.create(MyNetworkClient.class);
        // examTypeId is held as a String and parsed here; a non-numeric value makes
        // Integer.parseInt throw NumberFormatException before any request is sent.
        apiClient.getStudentMark("YOUR_SECRET_KEY", studentId, Integer.parseInt(param.getExamTypeId()))
                .enqueue(new Callback<List<SingleStudentResultModel>>() {
                    @Override
                    public void onResponse(Call<List<SingleStudentResultModel>> call, Response<List<SingleStudentResultModel>> response) {
                        // setValue requires the main thread, so this relies on the callback being
                        // delivered there.
                        if (response.isSuccessful())
                            studentResultsLiveData.setValue(response.body());
                    }

                    @Override
                    public void onFailure(Call<List<SingleStudentResultModel>> call, Throwable t) {
                        // Failures are only logged, and the LiveData keeps its previous value.
                        Timber.i("onFailure: %s", t.getMessage());
                    }
                });

        return studentResultsLiveData;
    }
}
