/*
 * Holds a teacher's class list and the exam types. Each is loaded by an asynchronous request into
 * its own LiveData, and failures of either request post their message text to one shared error
 * LiveData. Callers start fetchClassList or fetchExamTypes and observe the LiveData getters. They
 * can then read values synchronously through getClassList, getExamTypes, getClassId and
 * getSectionId, which return what the last successful response stored. The position helpers index
 * into that stored class list, so a position must come from the same list.
 */
package dynamic.school.teacher.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import dynamic.school.network.ApiClient;
import dynamic.school.teacher.mvvm.model.ClassListModel;
import dynamic.school.teacher.mvvm.model.ExamTypeModel;
import dynamic.school.teacher.network.MyNetworkClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClassListViewModel extends ViewModel {
    /**
     * Filled only by fetchClassList and read by the position helpers.
     */
    private MutableLiveData<List<ClassListModel>> classListLiveData = new MutableLiveData<>();
    private MutableLiveData<List<ExamTypeModel>> examTypesLiveData = new MutableLiveData<>();
    private MutableLiveData<String> errorLiveData = new MutableLiveData<>();

    /**
     * employeeId and flag are passed through unchanged; an unsuccessful response leaves the stored
     * list as it was.
     */
    public void fetchClassList(int employeeId, int flag) {
        MyNetworkClient networkClient = ApiClient.create(MyNetworkClient.class);
        networkClient.getClassList("YOUR_SECRET_KEY", employeeId, flag)
                .enqueue(new Callback<List<ClassListModel>>() {
                    @Override
                    public void onResponse(Call<List<ClassListModel>> call, Response<List<ClassListModel>> response) {
                        if (response.isSuccessful()) {
                            classListLiveData.postValue(response.body());
                        }
                    }

                    @Override
                    public void onFailure(Call<List<ClassListModel>> call, Throwable t) {
                        // Throwable.getLocalizedMessage can be null, so observers of errorLiveData
                        // may receive null.
                        errorLiveData.postValue(t.getLocalizedMessage());
                    }
                });
    }

    public void fetchExamTypes() {
        MyNetworkClient networkClient = ApiClient.create(MyNetworkClient.class);
        networkClient.getExamTypes("YOUR_SECRET_KEY")
                .enqueue(new Callback<List<ExamTypeModel>>() {
                    @Override
                    public void onResponse(Call<List<ExamTypeModel>> call, Response<List<ExamTypeModel>> response) {
                        // setValue must be called on the main thread, so this depends on the
                        // callback being delivered there, unlike the class list, which uses
                        // postValue.
                        if (response.isSuccessful())
                            examTypesLiveData.setValue(response.body());
                    }

                    @Override
                    public void onFailure(Call<List<ExamTypeModel>> call, Throwable t) {
                        errorLiveData.postValue(t.getLocalizedMessage());
                    }
                });
    }


    /**
     * Returns -1 when no list has been stored yet. Otherwise pos must be within the list, e.g. pos
     * 0 gives the first class's id.
     */
    public int getClassId(int pos) {

        if (classListLiveData.getValue() == null) {
            return -1;
        } else
            return classListLiveData.getValue().get(pos).getClassId();
    }

    /**
     * Returns null until a class list has been stored.
     */
    public List<ClassListModel> getClassList() {
        return classListLiveData.getValue();
    }

    /**
     * Same rules as getClassId: -1 when nothing is loaded, index must be in range.
     */
    public int getSectionId(int pos) {
        if (classListLiveData.getValue() == null)
            return -1;
        else
            return classListLiveData.getValue().get(pos).getSectionId();
    }

    public List<ExamTypeModel> getExamTypes() {
        return examTypesLiveData.getValue();
    }

    public MutableLiveData<List<ClassListModel>> getClassListLiveData() {
        return classListLiveData;
    }

    public MutableLiveData<String> getErrorLiveData() {
        return errorLiveData;
    }

    public MutableLiveData<List<ExamTypeModel>> getExamTypesLiveData() {
        return examTypesLiveData;
    }
}
