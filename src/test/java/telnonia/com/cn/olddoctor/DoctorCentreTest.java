package telnonia.com.cn.olddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubserver.Store;
import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.newversion.DoctorManageCenterActivity;

/** Job 1: the doctor's centre: the profile read from the server, changed, saved and read back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DoctorApplication.class)
public class DoctorCentreTest extends OldDoctorTestBase {

    void doctor(String id, String dept) {
        store.deleteWhere("old_doctor", Store.matcher("DoctorId", id));
        store.insert("old_doctor", Store.row("DoctorId", id, "DoctorName", "张医生", "Sex", "1", "Email", "zhang@example.com",
                "Hospital", "协和医院", "DeptId", dept.isEmpty() ? "" : "11", "DeptName", dept, "ProvinceId", "1",
                "ProvinceName", "北京", "CityId", "101", "CityName", "北京市", "HospitalAddress", "东城区",
                "Phone", "13900001001"));
    }

    @Test
    public void theChangedProfileIsSavedAndReadBack() throws Exception {
        signedInDoctor("od-1001");
        doctor("od-1001", "内科");
        DoctorManageCenterActivity centre = open(DoctorManageCenterActivity.class, new Intent());
        assertTrue(runUntil(() -> "张医生".equals(text(centre, R.id.name_edit)), 15));
        assertEquals("内科", text(centre, R.id.dep_edit));

        type(centre, R.id.name_edit, "张明");
        type(centre, R.id.hos_edit, "人民医院");
        tap(centre, R.id.update_btn);
        assertTrue(runUntil(() -> store.one("old_doctor", "DoctorId", "od-1001", "DoctorName", "张明") != null, 15));

        DoctorManageCenterActivity again = open(DoctorManageCenterActivity.class, new Intent());
        assertTrue(runUntil(() -> "张明".equals(text(again, R.id.name_edit)), 15));
        assertEquals("人民医院", text(again, R.id.hos_edit));
        assertEquals("内科", text(again, R.id.dep_edit));
        assertEquals("北京北京市", text(again, R.id.hos_address));
    }

    @Test
    public void aProfileWithoutDepartmentIsNotSent() throws Exception {
        signedInDoctor("od-1002");
        doctor("od-1002", "");
        DoctorManageCenterActivity centre = open(DoctorManageCenterActivity.class, new Intent());
        assertTrue(runUntil(() -> "张医生".equals(text(centre, R.id.name_edit)), 15));
        type(centre, R.id.name_edit, "李医生");
        tap(centre, R.id.update_btn);
        assertTrue(toastShows("请选择科室", 5));
        Map<String, Object> row = store.one("old_doctor", "DoctorId", "od-1002");
        assertEquals("张医生", row.get("DoctorName"));
    }
}
