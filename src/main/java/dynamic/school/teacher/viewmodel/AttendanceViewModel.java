/*
 * Loads a teacher's class list and the students of one class and section for attendance on a day,
 * then saves the marked attendance through the network client. Each request is enqueued
 * asynchronously. Loaded results reach observers through LiveData, while the save's server message
 * is shown in a Snackbar. selectedDate is shared state: setSelectedDate or loadAttendanceByDate
 * stores it, and both the student load and the save send it, falling back to today's date from
 * DateHelper when it is null. apiClient and dateHelper are assigned by the loading methods and
 * reused by saveAttendance, so a student load must run before a save.
 */
package dynamic.school.teacher.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import dynamic.school.network.ApiClient;
import dynamic.school.teacher.mvvm.model.ClassListModel;
import dynamic.school.teacher.mvvm.model.StudentListForAttendanceModel;
import dynamic.school.teacher.mvvm.model.StudentListReturnParams;
import dynamic.school.teacher.mvvm.model.StudentListSendParams;
import dynamic.school.teacher.network.MyNetworkClient;
import dynamic.school.utils.DateHelper;
import dynamic.school.utils.SessionPrefs;
import dynamic.school.utils.SnackbarUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

public class AttendanceViewModel extends AndroidViewModel {
    /**
     * One LiveData reused by every class-list request, so each successful response replaces the
     * list for all current observers.
     */
    private MutableLiveData<List<ClassListModel>> classListLiveData = new MutableLiveData<>();
    /**
     * Replaced on every fetchClassList call and created in fetchStudentsForAttendance only when
     * still null; saveAttendance uses whichever instance these left behind.
     */
    private MyNetworkClient apiClient;
    private DateHelper dateHelper;
    private SessionPrefs sessionPrefs;
    /**
     * Day string sent to the server for both loading and saving; null means today's date is used
     * instead.
     */
    private String selectedDate;

    public AttendanceViewModel(@NonNull Application application) {
        super(application);

        // The application context is used so the prefs do not hold an Activity that the ViewModel
        // may outlive.
        sessionPrefs = new SessionPrefs(getApplication().getApplicationContext());
    }

    /**
     * Returns classListLiveData at once; the list arrives later through postValue. Unsuccessful
     * responses are ignored and failures are only logged, so the LiveData then keeps its previous
     * value.
     */
    private LiveData<List<ClassListModel>> fetchClassList(int flag) {
        // The teacher's id comes from the stored session, not from a parameter.
        int employeeId = sessionPrefs.getInt("employee_id");
        apiClient = ApiClient.create(MyNetworkClient.class);
        apiClient.getClassList(
                "YOUR_SECRET_KEY",
                employeeId,
                flag
        ).enqueue(new Callback<List<ClassListModel>>() {
            @Override
            public void onResponse(@NonNull Call<List<ClassListModel>> call, @NonNull Response<List<ClassListModel>> response) {
                if (response.isSuccessful()) {
                    Timber.d("Received response %s total. For flag %s.", response.body().size(), flag);
                    classListLiveData.postValue(response.body());
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<ClassListModel>> call, @NonNull Throwable t) {
                Timber.i("onFailure: %s", t.getMessage());
            }
        });

        return classListLiveData;
    }

    /**
     * Each call returns a new LiveData, so observers of an earlier call never see the results of
     * later calls.
     */
    public MutableLiveData<List<StudentListForAttendanceModel>> fetchStudentsForAttendance(int classId, int sectionId) {
        MutableLiveData<List<StudentListForAttendanceModel>> studentsLiveData = new MutableLiveData<>();
        Timber.d("we are fetching from : fetchStudents");
        Timber.d("day is :: %s", selectedDate);

        // This is the only place dateHelper is assigned, and saveAttendance relies on it for
        // today's date.
        dateHelper = new DateHelper();
        if (apiClient == null) {
            apiClient = ApiClient.create(MyNetworkClient.class);
        }
        // Example: with no date set, today's date from DateHelper is sent; after setSelectedDate
        // with a day string, that string is sent unchanged.
        String day = (selectedDate == null) ? dateHelper.getCurrentDate() : selectedDate;

        apiClient.getStudentListForAttendance("YOUR_SECRET_KEY", classId, sectionId, day)
                .enqueue(new Callback<List<StudentListForAttendanceModel>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<StudentListForAttendanceModel>> call, @NonNull Response<List<StudentListForAttendanceModel>> response) {
                        if (response.isSuccessful()) {
                            studentsLiveData.postValue(response.body());
                            Timber.i("received student attendance list for day %s total %s", selectedDate, response.body().size());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<List<StudentListForAttendanceModel>> call, @NonNull Throwable t) {
                        Timber.i("onFailure: %s", t.getMessage());
                    }
                });

        return studentsLiveData;
    }

    /**
     * classListLiveData is set at declaration, so the null check only acts if the field were
     * cleared. Every call starts a new request.
     */
    public LiveData<List<ClassListModel>> getClassList(int flag) {
        if (classListLiveData == null) {
            classListLiveData = new MutableLiveData<>();
        }
        return fetchClassList(flag);
    }

    // Only stores the date; the returned LiveData is never filled.
    @Deprecated
    public MutableLiveData<List<StudentListForAttendanceModel>> loadAttendanceByDate(String day) {
        MutableLiveData<List<StudentListForAttendanceModel>> studentsLiveData = new MutableLiveData<>();
        Timber.d("we are fetching from : fetchStudents");
        setSelectedDate(day);
        return studentsLiveData;
    }

    /**
     * Sends the whole params list with the selected day (or today) and user_id from prefs
     * converted to a String. Failures are only logged.
     */
    public void saveAttendance(String classId, String sectionId, List<StudentListSendParams> params, CoordinatorLayout coordinatorLayout) {
        Timber.d("doing attendance for :: %s", selectedDate);

        // As for loading, with no date selected today's date is used.
        apiClient.getSaveStudentAttendnance("YOUR_SECRET_KEY", classId, sectionId, (selectedDate == null) ? dateHelper.getCurrentDate() : selectedDate, String.valueOf(sessionPrefs.getInt("user_id")), params)
                .enqueue(new Callback<StudentListReturnParams>() {
                    @Override
                    public void onResponse(@NonNull Call<StudentListReturnParams> call, @NonNull Response<StudentListReturnParams> response) {
                        // A successful response with no body shows nothing.
                        if (response.isSuccessful() && response.body() != null) {
                            SnackbarUtils.showSnackbar(coordinatorLayout, String.valueOf(response.body().getResponseMSG()));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<StudentListReturnParams> call, @NonNull Throwable t) {
                        Timber.w("onFailure: %s", t.getLocalizedMessage());
                    }
                });
    }

    /**
     * Affects only later loads and saves; a LiveData that was already returned is not refetched.
     */
    public void setSelectedDate(String day) {
        this.selectedDate = day;
        Timber.d("Date has been set :: %s", day);
    }
}
