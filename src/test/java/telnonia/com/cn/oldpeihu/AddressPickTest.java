/*
 * Tests the nurse's service address: picked by a long press on the map, confirmed, and saved by
 * the server, plus the place search and the refusals. Pages are opened and driven with helpers
 * from OldPeihuTestBase. Places added to StandInPlaces before a page opens are what the map lookup
 * finds, and they are cleared after every test. The address page's result is handed to the edit
 * page by hand with receiveResult, since Robolectric does not deliver activity results itself. The
 * edit page then sends the update whose nurse row the tests read.
 */
package telnonia.com.cn.oldpeihu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.StandInPlaces;
import java.util.HashMap;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import stubserver.Store;
import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.config.ConfigUtils;
import telnonia.com.cn.newversion.MemberEditAdressActivtiy;
import telnonia.com.cn.newversion.MemberEditInfoActivity;
import telnonia.com.cn.newversion.PointSearchActivity;

/**
 * The nurse's service address picked on the map (a long press, looked up on the map
 * search stand-in, whose places the test adds), confirmed on the address page and saved by the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DoctorApplication.class)
public class AddressPickTest extends OldPeihuTestBase {

    /**
     * Clearing after each test keeps one test's places out of the next one's lookups and searches.
     */
    @After
    public void forgetPlaces() {
        StandInPlaces.clear();
    }

    /** The city list as the app's start loads it (name to id, provinces too). */
    private static void cityListLoaded() {
        // Names map to ids, with a province among them. 北京市 maps to 0100, the id the saved rows
        // are expected to carry.
        Map<String, String> cities = new HashMap<>();
        cities.put("北京市", "0100");
        cities.put("广东省", "0300");
        PrintApplication.getInstance().setCityMaps(cities);
    }

    /**
     * The address page, opened from the edit page's address row, with a place picked as a user
     * picks it: a long press on the map, which the page looks up (its search button stays hidden).
     */
    private MemberEditAdressActivtiy pickOnTheMap(MemberEditInfoActivity edit) throws Exception {
        tap(edit, R.id.layout_edit_adress);
        MemberEditAdressActivtiy address = openNext(edit, MemberEditAdressActivtiy.class);
        MapView map = (MapView) address.findViewById(R.id.bmapView);
        // The map must be laid out with a real height for the long press to land on it.
        assertTrue(map.isShown() && map.getHeight() > 0);
        // These coordinates equal those of the place the tests add, so the lookup resolves to that
        // place's address.
        map.getMap().performLongClick(new LatLng(39.9125, 116.4170));
        assertTrue(runUntil(() -> text(address, R.id.select_adress_name).equals("北京市东城区帅府园1号"), 10));
        return address;
    }

    /** Picks the place on the map and hands the confirmed address back to the edit page. */
    private void confirmOnTheMap(MemberEditInfoActivity edit) throws Exception {
        MemberEditAdressActivtiy address = pickOnTheMap(edit);
        tap(address, R.id.quedingbtn);
        // The result intent taken from the address page reaches the edit page as if the address
        // activity had returned RESULT_OK.
        shadowOf(edit).receiveResult(new Intent(edit, MemberEditAdressActivtiy.class), Activity.RESULT_OK,
                shadowOf(address).getResultIntent());
    }

    @Test
    public void anAddressPickedThroughThePlaceSearchIsSaved() throws Exception {
        signedInNurse("np-7101", "吴护士", "");
        cityListLoaded();
        // The place is given a name, an address, two city fields and a latitude and longitude. Its
        // coordinates match the long press.
        StandInPlaces.add("协和医院", "北京市东城区帅府园1号", "北京市", "北京市", 39.9125, 116.4170);
        MemberEditInfoActivity edit = open(MemberEditInfoActivity.class, new Intent());
        MemberEditAdressActivtiy address = pickOnTheMap(edit);

        tap(address, R.id.quedingbtn);
        assertTrue(address.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(address).getResultCode());
        shadowOf(edit).receiveResult(new Intent(edit, MemberEditAdressActivtiy.class), Activity.RESULT_OK,
                shadowOf(address).getResultIntent());
        // The edit page shows the address only after saving it through the server, which may take
        // a while, hence the longer wait.
        assertTrue(runUntil(() -> text(edit, R.id.nurse_adress).equals("北京市东城区帅府园1号"), 15));

        Map<String, Object> nurse = store.one("nurse", "NurseId", "np-7101");
        assertEquals("北京市东城区帅府园1号", nurse.get("Address"));
        // 北京市 is looked up in the city map set above, giving 0100.
        assertEquals("0100", nurse.get("ProvinceId"));
        // Coordinates are compared by parsed value, since the row may hold them as text.
        assertEquals(39.9125, Double.parseDouble(String.valueOf(nurse.get("Latitude"))), 1e-9);
        assertEquals(116.4170, Double.parseDouble(String.valueOf(nurse.get("Longitude"))), 1e-9);
        // reduce keeps the last request whose body holds NurseUpdateAddress. get fails if there
        // was none, so this also proves the update was sent, over HTTPS.
        assertTrue(server.requests().stream().filter(r -> r.body().contains("NurseUpdateAddress")).reduce((a, b) -> b).get().isHttps());
    }

    /** Located in Guangzhou, a place picked in Beijing is saved with Beijing as its city. */
    @Test
    public void aPlacePickedAwayFromTheFixKeepsItsOwnCity() throws Exception {
        signedInNurse("np-7103", "冯护士", "");
        cityListLoaded();
        // The device's fix is placed in Guangzhou, so the saved city shows whether it comes from
        // the fix or from the picked place.
        locatedInGuangzhou();
        StandInPlaces.add("协和医院", "北京市东城区帅府园1号", "北京市", "北京市", 39.9125, 116.4170);
        MemberEditInfoActivity edit = open(MemberEditInfoActivity.class, new Intent());
        confirmOnTheMap(edit);
        assertTrue(runUntil(() -> store.one("nurse", "NurseId", "np-7103", "Address", "北京市东城区帅府园1号") != null, 15));
        // CityId follows the picked place, 北京市 giving 0100, not the Guangzhou fix.
        assertEquals("0100", store.one("nurse", "NurseId", "np-7103").get("CityId"));
    }

    @Test
    public void aSearchNeedsWordsAndSaysWhenItFindsNothing() throws Exception {
        StandInPlaces.add("协和医院", "北京市东城区帅府园1号", "北京市", "北京市", 39.9125, 116.4170);
        PointSearchActivity search = open(PointSearchActivity.class, new Intent());
        // An empty search is refused with a toast before any lookup.
        tap(search, R.id.point_search_btn);
        assertTrue(toastShows("请输入地点名称", 5));
        type(search, R.id.point_search_key, "人民公园");
        tap(search, R.id.point_search_btn);
        // Only 协和医院 was added, so 人民公园 finds nothing and the list stays empty.
        assertTrue(toastShows("抱歉，未能找到结果", 5));
        assertEquals(0, ((ListView) search.findViewById(R.id.point_search_list)).getAdapter().getCount());
        assertFalse(search.isFinishing());
    }

    @Test
    public void noAddressYetIsNotConfirmed() throws Exception {
        MemberEditAdressActivtiy address = open(MemberEditAdressActivtiy.class, new Intent());
        // Idling lets the page finish its start-up work, so the tap meets a page that has no
        // address.
        idle();
        tap(address, R.id.quedingbtn);
        // With nothing picked, confirming is refused and the page stays open.
        assertTrue(toastShows("获取位置失败", 5));
        assertFalse(address.isFinishing());
    }

    @Test
    public void anAddressTheServerRefusesIsNotKept() throws Exception {
        signedInNurse("np-7102", "郑护士", "");
        // This old address is what both the edit page and the kept config must still show after
        // the refusal.
        ConfigUtils.saveUserAdress(RuntimeEnvironment.getApplication(), "旧地址");
        // Removing the nurse row makes the server answer 用户不存在 to the address update.
        store.deleteWhere("nurse", Store.matcher("NurseId", "np-7102"));
        cityListLoaded();
        StandInPlaces.add("协和医院", "北京市东城区帅府园1号", "北京市", "北京市", 39.9125, 116.4170);
        MemberEditInfoActivity edit = open(MemberEditInfoActivity.class, new Intent());
        confirmOnTheMap(edit);
        assertTrue(toastShows("用户不存在", 15));
        // Neither the shown address nor the kept one takes the refused address.
        assertEquals("旧地址", text(edit, R.id.nurse_adress));
        assertEquals("旧地址", ConfigUtils.getUserAdressDetail(RuntimeEnvironment.getApplication()));
    }
}
