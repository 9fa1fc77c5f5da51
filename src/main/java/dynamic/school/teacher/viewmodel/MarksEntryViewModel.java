/*
 * Drives marks entry: it loads exam types, loads the students with their marks for one class,
 * section, subject and exam type, and saves the edited list back. loadStudentsForMarkEntry stores
 * the four ids in fields, and saveMarks sends those stored ids with the list. Students must
 * therefore be loaded before saving, or every id is still 0. Each public method starts a request
 * and returns a LiveData field shared across calls, which is filled when the response arrives. One
 * network client is created in the constructor and reused by all requests.
 */
package dynamic.school.teacher.viewmodel;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import dynamic.school.network.ApiClient;
import dynamic.school.teacher.mvvm.model.ExamTypeModel;
import dynamic.school.teacher.mvvm.model.PutTeacherMarksEntryReturn;
import dynamic.school.teacher.mvvm.model.StudentListForMarkEntryModel;
import dynamic.school.teacher.network.MyNetworkClient;
import dynamic.school.utils.SessionPrefs;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

public class MarksEntryViewModel extends AndroidViewModel {
    private MutableLiveData<List<ExamTypeModel>> examTypesLiveData = new MutableLiveData<>();
    private MutableLiveData<List<StudentListForMarkEntryModel>> studentsLiveData = new MutableLiveData<>();
    private MutableLiveData<PutTeacherMarksEntryReturn> putMarksResultLiveData = new MutableLiveData<>();
    private MyNetworkClient apiClient;

    /**
     * Set only by loadStudentsForMarkEntry and read only by saveMarkEntries; until a load, each
     * holds 0.
     */
    private int classId;
    private int sectionId;
    private int subjectId;
    private int examTypeId;

    public MarksEntryViewModel(Application application) {
        super(application);

        apiClient = ApiClient.create(MyNetworkClient.class);
    }

    /**
     * Posts response.body() without checking isSuccessful, so an error response posts null and
     * observers must handle null.
     */
    private LiveData<PutTeacherMarksEntryReturn> saveMarkEntries(List<StudentListForMarkEntryModel> studentList) {
        // The user id comes from the session singleton, while the target ids come from the fields
        // set at load time.
        int userId = SessionPrefs.getInstance().getInt("user_id");
        apiClient.putSaveMarkEntry("YOUR_SECRET_KEY", userId, classId, sectionId, subjectId, examTypeId, studentList)
                .enqueue(new Callback<PutTeacherMarksEntryReturn>() {
                    @Override
                    public void onResponse(@NonNull Call<PutTeacherMarksEntryReturn> call, @NonNull Response<PutTeacherMarksEntryReturn> response) {
                        putMarksResultLiveData.postValue(response.body());
                    }

                    @Override
                    public void onFailure(@NonNull Call<PutTeacherMarksEntryReturn> call, @NonNull Throwable t) {
                        Timber.e(t, "onFailure: %s", t.getLocalizedMessage());
                    }
                });

        return putMarksResultLiveData;
    }

    /**
     * Failures are ignored, so the previous exam types stay in the LiveData.
     */
    private LiveData<List<ExamTypeModel>> fetchExamTypes() {
        apiClient.getExamTypes("YOUR_SECRET_KEY")
                .enqueue(new Callback<List<ExamTypeModel>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<ExamTypeModel>> call, @NonNull Response<List<ExamTypeModel>> response) {
                        if (response.isSuccessful()) {
                            examTypesLiveData.postValue(response.body());

                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<List<ExamTypeModel>> call, @NonNull Throwable t) {

                    }
                });

        return examTypesLiveData;
    }

    private LiveData<List<StudentListForMarkEntryModel>> fetchStudentListForMarkEntry(String secret, int classId, int sectionId, int subjectId, int examTypeId) {
        apiClient.getStudentListForMarkEntry(secret, classId, sectionId, subjectId, examTypeId)
                .enqueue(new Callback<List<StudentListForMarkEntryModel>>() {
                    @Override
                    public void onResponse(Call<List<StudentListForMarkEntryModel>> call, Response<List<StudentListForMarkEntryModel>> response) {
                        if (response.isSuccessful()) {
                            // Each successful load replaces the students seen by every observer of
                            // the shared LiveData.
                            studentsLiveData.postValue(response.body());
                        }
                    }

                    @Override
                    public void onFailure(Call<List<StudentListForMarkEntryModel>> call, Throwable t) {
                        Log.i("TeacherMarksEntryViewMo", "onFailure: " + t.getLocalizedMessage());
                    }
                });

        return studentsLiveData;
    }

    public LiveData<List<ExamTypeModel>> getExamTypes() {
        return fetchExamTypes();
    }

    /**
     * The ids are stored first so a later saveMarks targets the same selection, e.g. loading with
     * 5, 2, 7, 1 and then saving sends 5, 2, 7, 1.
     */
    public LiveData<List<StudentListForMarkEntryModel>> loadStudentsForMarkEntry(int classId, int sectionId, int subjectId, int examTypeId) {
        this.classId = classId;
        this.sectionId = sectionId;
        this.subjectId = subjectId;
        this.examTypeId = examTypeId;

        return fetchStudentListForMarkEntry("YOUR_SECRET_KEY", classId, sectionId, subjectId, examTypeId);
    }

    /**
     * Returns the same putMarksResultLiveData on every call.
     */
    public LiveData<PutTeacherMarksEntryReturn> saveMarks(List<StudentListForMarkEntryModel> body) {
        return saveMarkEntries(body);
    }
}
