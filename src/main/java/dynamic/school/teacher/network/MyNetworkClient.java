/*
 * Declares the teacher endpoints as a Retrofit interface. Each method maps to one HTTP request
 * whose path, query values and body come from its annotations. Each returns a Call that does
 * nothing until it is executed or enqueued. Every request carries the key in the ApiKey header,
 * and the type parameter of the Call is the type the answer body is parsed into.
 */
package dynamic.school.teacher.network;

import java.util.List;

import dynamic.school.teacher.mvvm.model.ClassListModel;
import dynamic.school.teacher.mvvm.model.ExamTypeModel;
import dynamic.school.teacher.mvvm.model.PutTeacherMarksEntryReturn;
import dynamic.school.teacher.mvvm.model.RemarksResponseModel;
import dynamic.school.teacher.mvvm.model.RemarksSendModel;
import dynamic.school.teacher.mvvm.model.RemarksTypeModel;
import dynamic.school.teacher.mvvm.model.ScheduleModel;
import dynamic.school.teacher.mvvm.model.SingleStudentResultModel;
import dynamic.school.teacher.mvvm.model.StudentListForAttendanceModel;
import dynamic.school.teacher.mvvm.model.StudentListForMarkEntryModel;
import dynamic.school.teacher.mvvm.model.StudentListReturnParams;
import dynamic.school.teacher.mvvm.model.StudentListSendParams;
import dynamic.school.teacher.mvvm.model.params.PendingHomeworkSubmitParam;
import dynamic.school.teacher.mvvm.model.response.PendingHomeworkResponse;
import dynamic.school.teacher.mvvm.model.response.PendingHomeworkSubmissionResponse;
import dynamic.school.teacher.mvvm.model.response.PendingHomeworkSubmitResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * The school server's REST API for teachers; the first argument is the API key.
 */
public interface MyNetworkClient {
    /**
     * flag is the value TeacherActivity sends as CLASS_LIST_FLAG, which is 0.
     */
    @GET("teacher/classes")
    Call<List<ClassListModel>> getClassList(@Header("ApiKey") String key, @Query("employeeId") int employeeId, @Query("flag") int flag);

    /**
     * Here the ids go as ints, while the attendance save below takes them as strings.
     */
    @GET("teacher/attendance")
    Call<List<StudentListForAttendanceModel>> getStudentListForAttendance(@Header("ApiKey") String key, @Query("classId") int classId, @Query("sectionId") int sectionId, @Query("date") String date);

    /**
     * Saves attendance with one StudentListSendParams per student in the body. Class, section,
     * date and user go as string query values.
     */
    @POST("teacher/attendance")
    Call<StudentListReturnParams> getSaveStudentAttendnance(@Header("ApiKey") String key, @Query("classId") String classId, @Query("sectionId") String sectionId, @Query("date") String date, @Query("userId") String userId, @Body List<StudentListSendParams> body);

    @GET("exam-types")
    Call<List<ExamTypeModel>> getExamTypes(@Header("ApiKey") String key);

    @GET("teacher/schedule")
    Call<List<ScheduleModel>> getClassSchedule(@Header("ApiKey") String key, @Query("employeeId") int employeeId, @Query("classId") int classId);

    /**
     * Loads the students with their current marks. The PUT below sends the same model list back,
     * null marks included, keyed by the same four ids plus the user.
     */
    @GET("teacher/marks")
    Call<List<StudentListForMarkEntryModel>> getStudentListForMarkEntry(@Header("ApiKey") String key, @Query("classId") int classId, @Query("sectionId") int sectionId, @Query("subjectId") int subjectId, @Query("examTypeId") int examTypeId);

    @PUT("teacher/marks")
    Call<PutTeacherMarksEntryReturn> putSaveMarkEntry(@Header("ApiKey") String key, @Query("userId") int userId, @Query("classId") int classId, @Query("sectionId") int sectionId, @Query("subjectId") int subjectId, @Query("examTypeId") int examTypeId, @Body List<StudentListForMarkEntryModel> body);

    /**
     * format is a string query value, also sent with the submissions list and the submission POST.
     */
    @GET("teacher/homework")
    Call<List<PendingHomeworkResponse>> getPendingHomeworkList(@Header("ApiKey") String key, @Query("userId") int userId, @Query("employeeId") int employeeId, @Query("classId") int classId, @Query("sectionId") int sectionId, @Query("subjectId") int subjectId, @Query("format") String format);

    /**
     * Keyed by tranId, the homework's id taken from the pending list.
     */
    @GET("teacher/homework/submissions")
    Call<List<PendingHomeworkSubmissionResponse>> getSubmitHomeworkList(@Header("ApiKey") String key, @Query("userId") int userId, @Query("employeeId") int employeeId, @Query("tranId") int tranId, @Query("format") String format);

    /**
     * The body has one PendingHomeworkSubmitParam per student, and the answer carries only
     * IsSuccess.
     */
    @POST("teacher/homework/submissions")
    Call<PendingHomeworkSubmitResponse> submitPendingHomework(@Header("ApiKey") String key, @Query("userId") int userId, @Query("format") String format, @Body List<PendingHomeworkSubmitParam> body);

    @GET("remark-types")
    Call<List<RemarksTypeModel>> getRemarksTypes(@Header("ApiKey") String key);

    /**
     * studentId goes both as a query value and inside the body.
     */
    @POST("teacher/remarks")
    Call<RemarksResponseModel> sendRemarks(@Header("ApiKey") String key, @Query("date") String date, @Query("studentId") int studentId, @Body RemarksSendModel body);

    /**
     * Answers with one row per subject for the given student and exam type.
     */
    @GET("student/marks")
    Call<List<SingleStudentResultModel>> getStudentMark(@Header("ApiKey") String key, @Query("studentId") int studentId, @Query("examTypeId") int examTypeId);
}
