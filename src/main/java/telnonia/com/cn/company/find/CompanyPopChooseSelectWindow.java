/*
 * A filter screen that lets the user narrow a search by resume update time, years of work, degree,
 * sex, English level and an age range, then hands the choices back as result extras. initView
 * binds the views and gives each of five grids an adapter over one ItemBean list. initData fills
 * those lists from CommonArr tables, reads the current choices from the launching intent, marks
 * the matching items and places the age bar. The grid and range-bar listeners keep one choice per
 * grid and feed six 0/1 counters into sum, which writes the active-filter count into the title.
 * Sure or reset puts the values into a result intent and finishes.
 */
package telnonia.com.cn.company.find;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.utils.CommonArr;
import telnonia.com.cn.view.RangeBar;

import java.util.ArrayList;
import java.util.List;

public class CompanyPopChooseSelectWindow extends BaseActivity {


    /**
     * This grid shows the resume update time options: its items live in salaryArray and its
     * adapter is timeAdapetr.
     */
    @BindView(R.id.time_wel)
    GridView time_wel;
    @BindView(R.id.work_wel)
    GridView work_wel;
    @BindView(R.id.degree_wel)
    GridView degree_wel;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.sex_wel)
    GridView sex_wel;
    @BindView(R.id.level_wel)
    GridView level_wel;
    @BindView(R.id.rb_pop_age)
    RangeBar mRbPwAge;
    @BindView(R.id.tv_pop_age)
    TextView tv_pop_age;//年龄显示

    /**
     * These defaults are replaced in initData by the intent extras of the same names, and the
     * reset button writes the same values back, so all three places must agree.
     */
    private String userWorkYearId = "11";//工作年限 默认全部 11
    private String userDegreeId = "-1";//学历ID ,默认全部 -1
    private String timeId = "0";//简历更新时间 默认不限 0
    private String sexId = "0";//性别默认不限
    private String levelId = "0";//英语水平全部
    private String min_age = "18";//年龄
    private String max_age = "80";


    private TagSelectAdapter timeAdapetr;
    private TagSelectAdapter expAdapetr;
    private TagSelectAdapter degreeAdapetr;
    private TagSelectAdapter sexAdapetr;
    private TagSelectAdapter levelAdapetr;

    /**
     * Each list backs one grid; an item's tag field is 1 when selected and 0 otherwise.
     */
    private ArrayList<ItemBean> salaryArray = new ArrayList<>();
    private ArrayList<ItemBean> expArray = new ArrayList<>();
    private ArrayList<ItemBean> degreeArray = new ArrayList<>();
    private ArrayList<ItemBean> sexArray = new ArrayList<>();
    private ArrayList<ItemBean> levelArray = new ArrayList<>();
    /**
     * index is the sum of the six *_index counters below, so it ranges from 0 to 6 and is sent
     * back as the "index" extra.
     */
    private int index = 0;
    /**
     * Each *_tag holds the grid position last selected, or -1 while nothing has matched; the
     * set*Data methods read it to choose the matching *_index.
     */
    private int degree_tag = -1;//tag=0=不限
    private int salary_tag = -1;//tag=0=不限
    private int exp_tag = -1;
    private int sex_tag = -1;
    private int level_tag = -1;

    /**
     * Each *_index is 0 while its filter is at "no limit" (grid position 0, or the full age range)
     * and 1 otherwise; sum adds them up.
     */
    private int degree_index = 0;
    private int salary_index = 0;
    private int age_index = 0;
    private int exp_index = 0;
    private int sex_index = 0;
    private int level_index = 0;

    @Override
    protected void initView() {
        // The adapters below hold the list fields by reference, so filling those lists in initData
        // and calling notifyDataSetChanged is what makes items appear.
        setContentView(R.layout.layout_com_sx_ask);
        ButterKnife.bind(this);

        timeAdapetr = new TagSelectAdapter(salaryArray, this);
        expAdapetr = new TagSelectAdapter(expArray, this);
        degreeAdapetr = new TagSelectAdapter(degreeArray, this);
        sexAdapetr = new TagSelectAdapter(sexArray, this);
        levelAdapetr = new TagSelectAdapter(levelArray, this);

        time_wel.setAdapter(timeAdapetr);
        work_wel.setAdapter(expAdapetr);
        degree_wel.setAdapter(degreeAdapetr);
        sex_wel.setAdapter(sexAdapetr);
        level_wel.setAdapter(levelAdapetr);
    }

    @Override
    protected void initData() {
        // Work years and sex come as rows of {id, name}. Degree and update time come as parallel
        // arrays, so degree[i] and degree_value[i] must line up.
        String[][] workYear = CommonArr.getWorkYear();
        for (int i = 0; i < workYear.length; i++) {
            String[] strings = workYear[i];
            ItemBean itemBean = new ItemBean();
            itemBean.id = strings[0];
            itemBean.name = strings[1];
            expArray.add(itemBean);
        }

        for (int i = 0; i < CommonArr.degree.length; i++) {
            ItemBean itemBean = new ItemBean();
            itemBean.id = CommonArr.degree_value[i];
            itemBean.name = CommonArr.degree[i];
            degreeArray.add(itemBean);
        }
        for (int i = 0; i < CommonArr.resumeUpdatedate.length; i++) {
            ItemBean itemBean = new ItemBean();
            itemBean.id = CommonArr.resumeUpdatedate_value[i];
            itemBean.name = CommonArr.resumeUpdatedate[i];
            salaryArray.add(itemBean);
        }
        String[][] sex = CommonArr.getSex();
        for (int i = 0; i < sex.length; i++) {
            String[] ss = sex[i];
            ItemBean itemBean = new ItemBean();
            itemBean.id = ss[0];
            itemBean.name = ss[1];
            sexArray.add(itemBean);
        }
        String[][] searchEnglishStatus = CommonArr.getSearchEnglishStatus();
        for (int i = 0; i < searchEnglishStatus.length; i++) {
            String[] ss = searchEnglishStatus[i];
            ItemBean itemBean = new ItemBean();
            itemBean.id = ss[0];
            itemBean.name = ss[1];
            levelArray.add(itemBean);
        }

        // All seven extras are expected. min_age and max_age are compared and parsed just below,
        // so the caller must send them as whole-number strings in the 18 to 80 range.
        timeId = getIntent().getStringExtra("timeId");
        userDegreeId = getIntent().getStringExtra("userDegreeId");
        userWorkYearId = getIntent().getStringExtra("userWorkYearId");
        sexId = getIntent().getStringExtra("sexId");
        levelId = getIntent().getStringExtra("levelId");
        max_age = getIntent().getStringExtra("max_age");
        min_age = getIntent().getStringExtra("min_age");

        // These run only after every list above is filled, since each one scans its list for the
        // id that came in.
        setDegreeData();
        setExpData();
        setSalaryData();
        setSexData();
        setLevelData();
        // Values of 18 and 80 stand for open ends. For example, 18 and 40 take the second branch,
        // 25 and 80 the third, and 25 and 40 the last.
        if (min_age.equals("18") && max_age.equals("80")) {
            tv_pop_age.setText("不限");
        } else if (min_age.equals("18") && !max_age.equals("80")) {
            tv_pop_age.setText("" + max_age + "岁以下");
        } else if (!min_age.equals("18") && max_age.equals("80")) {
            tv_pop_age.setText(min_age + "岁以上");
        } else {
            tv_pop_age.setText(min_age + "岁-" + max_age + "岁");
        }

        // The thumbs are placed at the ages that came in through the intent, less the 18 offset,
        // and age_index stays 0 until the user drags the bar.
        mRbPwAge.setmLeftIndex(Integer.parseInt(min_age) - 18);
        mRbPwAge.setmRightIndex(Integer.parseInt(max_age) - 18);
        sum();
    }


    /**
     * Marks the sex item whose id equals sexId and clears the rest, recording its position in
     * sex_tag. A match at position 0 gives sex_index 0. A match elsewhere, or no match (sex_tag
     * stays -1), gives 1.
     */
    private void setSexData() {
        for (int i = 0; i < sexArray.size(); i++) {
            if (sexArray.get(i).id.equals(sexId)) {
                sex_tag = i;
                sexArray.get(i).tag = 1;
            } else {
                sexArray.get(i).tag = 0;
            }
        }
        if (sex_tag == 0) {
            sex_index = 0;
        } else {
            sex_index = 1;
        }
        sexAdapetr.notifyDataSetChanged();
    }

    /**
     * Same as setSexData, applied to levelArray and levelId.
     */
    private void setLevelData() {
        for (int i = 0; i < levelArray.size(); i++) {
            if (levelArray.get(i).id.equals(levelId)) {
                level_tag = i;
                levelArray.get(i).tag = 1;
            } else {
                levelArray.get(i).tag = 0;
            }
        }
        if (level_tag == 0) {
            level_index = 0;
        } else {
            level_index = 1;
        }
        levelAdapetr.notifyDataSetChanged();
    }


    /**
     * Same as setSexData, applied to degreeArray and userDegreeId.
     */
    private void setDegreeData() {
        for (int i = 0; i < degreeArray.size(); i++) {
            if (degreeArray.get(i).id.equals(userDegreeId)) {
                degree_tag = i;
                degreeArray.get(i).tag = 1;
            } else {
                degreeArray.get(i).tag = 0;
            }
        }
        if (degree_tag == 0) {
            degree_index = 0;
        } else {
            degree_index = 1;
        }
        degreeAdapetr.notifyDataSetChanged();
    }

    /**
     * Same as setSexData, applied to expArray and userWorkYearId.
     */
    private void setExpData() {
        for (int i = 0; i < expArray.size(); i++) {
            if (expArray.get(i).id.equals(userWorkYearId)) {
                exp_tag = i;
                expArray.get(i).tag = 1;
            } else {
                expArray.get(i).tag = 0;
            }
        }
        if (exp_tag == 0) {
            exp_index = 0;
        } else {
            exp_index = 1;
        }
        expAdapetr.notifyDataSetChanged();
    }


    /**
     * Same as setSexData, applied to salaryArray (update time items) and timeId.
     */
    private void setSalaryData() {
        for (int i = 0; i < salaryArray.size(); i++) {

            if (salaryArray.get(i).id.equals(timeId)) {
                salary_tag = i;
                salaryArray.get(i).tag = 1;
            } else {
                salaryArray.get(i).tag = 0;
            }

        }
        if (salary_tag == 0) {
            salary_index = 0;
        } else {
            salary_index = 1;
        }
        timeAdapetr.notifyDataSetChanged();
    }


    @Override
    protected void initListener() {
        // In each grid, position 0 means "no limit". Tapping it, or tapping an item that is
        // already selected, selects position 0 only. Tapping any other item selects that item and
        // clears position 0, so exactly one item is selected. On deselect the id field takes the
        // id of position 0.
        time_wel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // salary_tag and timeId take the tapped position first. The deselect branch then
                // replaces timeId with position 0's id, but salary_tag keeps the tapped position.
                salary_tag = position;
                timeId = salaryArray.get(position).id;
                if (position == 0) {
                    salary_index = 0;
                    salaryArray.get(0).tag = 1;
                    setData3(salaryArray, timeAdapetr);
                } else {
                    // tag 1 on a non-zero position means this item is the current choice, so
                    // tapping it again falls back to "no limit".
                    if (salaryArray.get(position).tag == 1) {//已经选中，表明要反选
                        timeId = salaryArray.get(0).id;
                        salary_index = 0;
                        salaryArray.get(0).tag = 1;
                        setData3(salaryArray, timeAdapetr);
                    } else {
                        salary_index = 1;
                        // Position 0 has to be cleared here because setData2 loops from 1 and
                        // never touches it.
                        salaryArray.get(0).tag = 0;
                        setData2(position, salaryArray, timeAdapetr);
                    }
                }
            }
        });
        // Same selection rules as the update time grid, with expArray, userWorkYearId and
        // exp_index.
        work_wel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                exp_tag = position;
                userWorkYearId = expArray.get(position).id;
                if (exp_tag == 0) {
                    exp_index = 0;
                    expArray.get(0).tag = 1;
                    setData3(expArray, expAdapetr);
                } else {
                    if (expArray.get(position).tag == 1) {//已经选中，表明要反选
                        userWorkYearId = expArray.get(0).id;
                        exp_index = 0;
                        expArray.get(0).tag = 1;
                        setData3(expArray, expAdapetr);
                    } else {
                        exp_index = 1;
                        expArray.get(0).tag = 0;
                        setData2(position, expArray, expAdapetr);
                    }
                }
            }
        });
        // Same selection rules, with degreeArray, userDegreeId and degree_index.
        degree_wel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                degree_tag = position;
                userDegreeId = degreeArray.get(position).id;
                if (degree_tag == 0) {
                    degree_index = 0;
                    degreeArray.get(0).tag = 1;
                    setData3(degreeArray, degreeAdapetr);
                } else {
                    if (degreeArray.get(position).tag == 1) {//已经选中，表明要反选
                        userDegreeId = degreeArray.get(0).id;
                        degree_index = 0;
                        degreeArray.get(0).tag = 1;
                        setData3(degreeArray, degreeAdapetr);
                    } else {
                        degree_index = 1;
                        degreeArray.get(0).tag = 0;
                        setData2(position, degreeArray, degreeAdapetr);
                    }
                }
            }
        });
        // Same selection rules, with sexArray, sexId and sex_index.
        sex_wel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sex_tag = position;
                sexId = sexArray.get(position).id;
                if (sex_tag == 0) {
                    sex_index = 0;
                    sexArray.get(0).tag = 1;
                    setData3(sexArray, sexAdapetr);
                } else {
                    if (sexArray.get(position).tag == 1) {//已经选中，表明要反选
                        sexId = sexArray.get(0).id;
                        sex_index = 0;
                        sexArray.get(0).tag = 1;
                        setData3(sexArray, sexAdapetr);
                    } else {
                        sex_index = 1;
                        sexArray.get(0).tag = 0;
                        setData2(position, sexArray, sexAdapetr);
                    }
                }
            }
        });
        // Same selection rules, with levelArray, levelId and level_index.
        level_wel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                level_tag = position;
                levelId = levelArray.get(position).id;
                if (level_tag == 0) {
                    level_index = 0;
                    levelArray.get(0).tag = 1;
                    setData3(levelArray, levelAdapetr);
                } else {
                    if (levelArray.get(position).tag == 1) {//已经选中，表明要反选
                        levelId = levelArray.get(0).id;
                        level_index = 0;
                        levelArray.get(0).tag = 1;
                        setData3(levelArray, levelAdapetr);
                    } else {
                        level_index = 1;
                        levelArray.get(0).tag = 0;
                        setData2(position, levelArray, levelAdapetr);
                    }
                }
            }
        });
        // With the +18 offset below, thumb index 0 maps to age 18 and index 62 to age 80, the two
        // ends treated as "no limit".
        mRbPwAge.setTickCount(63);
        mRbPwAge.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
                // For example, thumbs at 7 and 22 give min_age "25" and max_age "40", which take
                // the last label branch.
                min_age = (leftThumbIndex + 18) + "";
                max_age = (rightThumbIndex + 18) + "";
                if (min_age.equals("18") && max_age.equals("80")) {
                    tv_pop_age.setText("不限");
                } else if (min_age.equals("18") && !max_age.equals("80")) {
                    tv_pop_age.setText("" + max_age + "岁以下");
                } else if (!min_age.equals("18") && max_age.equals("80")) {
                    tv_pop_age.setText(min_age + "岁以上");
                } else {
                    tv_pop_age.setText(leftThumbIndex + 18 + "岁-" + (rightThumbIndex + 18) + "岁");
                }
                // The age counts as an active filter as soon as either thumb leaves its end.
                if (min_age.equals("18") && max_age.equals("80")) {
                    age_index = 0;
                } else {
                    age_index = 1;
                }
                sum();
            }
        });
    }

    /**
     * Clears every item after position 0, leaving position 0 as the caller set it (1). It then
     * redraws the grid and recounts the title.
     */
    private void setData3(ArrayList<ItemBean> array, TagSelectAdapter adapter) {
        for (int i = 1; i < array.size(); i++) {
            array.get(i).tag = 0;
        }
        adapter.notifyDataSetChanged();
        sum();
    }

    /**
     * Selects only position p among positions 1 and up. Callers clear position 0 beforehand and
     * never pass p as 0.
     */
    private void setData2(int p, ArrayList<ItemBean> array, TagSelectAdapter adapter) {
        for (int i = 1; i < array.size(); i++) {
            if (i == p) {
                array.get(i).tag = 1;
            } else {
                array.get(i).tag = 0;
            }
        }
        adapter.notifyDataSetChanged();
        sum();

    }

    /**
     * For example, a chosen degree, a chosen work range and a narrowed age give index 3. The title
     * then shows the count inside a font tag whose attributes come from R.string.tv_color, parsed
     * by Html.fromHtml.
     */
    private void sum() {
        index = salary_index + exp_index + degree_index + sex_index + level_index + age_index;
        if (index == 0) {
            tv_title.setText("筛选条件");
        } else {

            tv_title.setText(Html.fromHtml("筛选·<font " + getString(R.string.tv_color) + ">" + index + "</font>"));
        }
    }

    @OnClick({R.id.btn_close, R.id.tv_sure, R.id.tv_reseting})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                // Closing finishes without setResult, so the caller gets the default cancelled
                // result and no extras.
                finish();
                break;
            // Ids and counters go back to the field defaults. With no break this falls into the
            // tv_sure case. The grids and title are not redrawn because the screen finishes at
            // once.
            case R.id.tv_reseting:
                timeId = "0";
                salary_tag = 0;
                userWorkYearId = "11";
                exp_tag = 0;
                userDegreeId = "-1";
                degree_tag = 0;
                degree_index = 0;
                exp_index = 0;
                salary_index = 0;
                index = 0;
                sexId = "0";
                sex_tag = 0;
                sex_index = 0;
                level_index = 0;
                level_tag = 0;
                levelId = "0";
                min_age = "18";
                max_age = "80";
                age_index=0;
                // reset values are returned right away
            case R.id.tv_sure:
                // The keys match those initData reads, so these extras can be passed back in to
                // reopen the screen with the same choices.
                Intent intent = new Intent();
                intent.putExtra("userWorkYearId", userWorkYearId);
                intent.putExtra("userDegreeId", userDegreeId);
                intent.putExtra("timeId", timeId);
                intent.putExtra("sexId", sexId);
                intent.putExtra("levelId", levelId);
                intent.putExtra("min_age", min_age);
                intent.putExtra("max_age", max_age);
                intent.putExtra("index", index);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Draws each ItemBean as a text cell whose colour and background follow its tag. A selected
     * position 0 uses a different background from other selected items.
     */
    class TagSelectAdapter extends BaseAdapter {

        private List<ItemBean> list;
        private Context mCon;

        public TagSelectAdapter(List<ItemBean> list, Context con) {
            super();
            this.list = list;
            this.mCon = con;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are just positions; the filter id lives in ItemBean.id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder = null;
            // Cells are reused: a new view gets a holder stored as its tag, and a recycled view
            // fetches it back, so findViewById runs once per view.
            if (convertView == null) {
                mHolder = new ViewHolder();
                convertView = LayoutInflater.from(mCon).inflate(R.layout.tag_item_ui, null);
                mHolder.mTv = (TextView) convertView.findViewById(R.id.text_left_title);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            ItemBean tag = list.get(position);
            mHolder.mTv.setText(tag.name);
            // Every branch sets both colour and background. A recycled cell would otherwise keep
            // the style of the item it showed before.
            if (tag.tag == 0) {//未选中
                mHolder.mTv.setTextColor(mCon.getResources().getColor(R.color.text_black_33));
                mHolder.mTv.setBackgroundResource(R.drawable.part_shape_normal);
            } else {//选中
                if (position == 0) {
                    mHolder.mTv.setTextColor(mCon.getResources().getColor(R.color.new_topic_color));
                    mHolder.mTv.setBackgroundResource(R.drawable.part_shape_select);
                } else {
                    mHolder.mTv.setTextColor(mCon.getResources().getColor(R.color.new_topic_color));
                    mHolder.mTv.setBackgroundResource(R.drawable.part_shape_select2);
                }
            }
            return convertView;
        }

        class ViewHolder {
            private TextView mTv;
        }
    }

    /**
     * id is the value sent back in the result, name is the text shown, and tag is 1 when selected,
     * 0 when not.
     */
    class ItemBean {
        String id;
        String name;
        int tag = 0;
    }
}
