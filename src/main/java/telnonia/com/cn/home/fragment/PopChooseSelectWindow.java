/*
 * Runs a filter screen with three tag grids for expected salary, work years and degree, each built
 * from parallel name and value arrays in CommonArr, where item 0 of every grid is the default
 * choice. initData reads the current ids from the launching intent and marks the matching items.
 * After any tap, the grid's click listener leaves exactly one item selected in that grid, and a
 * second tap on a selected non-default item falls back to item 0. After each tap, sum() counts the
 * grids that sit off their default and shows the count in the title. Confirming or resetting
 * returns the three ids and the count through setResult and closes the screen.
 */
package telnonia.com.cn.home.fragment;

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

import java.util.ArrayList;
import java.util.List;

public class PopChooseSelectWindow extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.degree_wel)
    GridView degree_wel;
    @BindView(R.id.salary_wel)
    GridView salary_wel;
    @BindView(R.id.work_wel)
    GridView work_wel;
    /**
     * Each adapter wraps the same ArrayList object as its matching array below, so tag changes
     * made by the listeners show once notifyDataSetChanged is called.
     */
    private TagSelectAdapter salaryAdapetr;
    private TagSelectAdapter expAdapetr;
    private TagSelectAdapter degreeAdapetr;
    /**
     * Default ids: "11" for work years and "-1" for the other two, the same values the reset
     * branch and the null fallbacks in click() send back. initData overwrites all three from the
     * intent extras.
     */
    private String userWorkYearId = "11";
    private String userDegreeId = "-1";
    private String userSalaryId = "-1";

    /**
     * One option in a grid: id is the value returned to the caller, name is the shown text, and
     * tag picks the style in TagSelectAdapter.
     */
    class ItemBean {
        String id;
        String name;
        int tag = 0;  //0代表未选中状态，1是选中状态
    }

    /**
     * Filled once in initData in the order of the CommonArr arrays, so position 0 is the default
     * option in every list.
     */
    private ArrayList<ItemBean> salaryArray = new ArrayList<>();
    private ArrayList<ItemBean> expArray = new ArrayList<>();
    private ArrayList<ItemBean> degreeArray = new ArrayList<>();
    /**
     * Count of grids whose choice is not item 0, from 0 to 3; computed by sum() and returned as
     * the "index" extra.
     */
    private int index = 0;

    /**
     * Position of the item last matched in setXxxData or last tapped, -1 before either; it is only
     * compared with 0.
     */
    private int degree_tag = -1;
    private int salary_tag = -1;
    private int exp_tag = -1;

    /**
     * 1 when the grid's choice is not item 0, else 0; sum() adds the three.
     */
    private int degree_index = 0;
    private int salary_index = 0;
    private int exp_index = 0;

    /**
     * Close finishes without a result; reset and confirm both return extras with RESULT_OK.
     */
    @OnClick({R.id.btn_close, R.id.tv_reseting, R.id.tv_sure})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.tv_reseting:
                // Only the fields are reset; the grids are not redrawn because the screen closes
                // right after.
                salary_tag = 0;
                userSalaryId = "-1";
                exp_tag = 0;
                userWorkYearId = "11";
                degree_tag = 0;
                userDegreeId = "-1";
                degree_index = 0;
                exp_index = 0;
                salary_index = 0;
                index=0;
                // falls through: the reset values are returned right away
            case R.id.tv_sure:
                Intent intent = new Intent();
                // A missing id or the literal string "null" is replaced by the default id, so the
                // caller gets a usable value for each key.
                if (userSalaryId != null && !userSalaryId.equals("null")) {
                    intent.putExtra("expectSalary", userSalaryId);
                } else {
                    intent.putExtra("expectSalary", "-1");
                }
                if (userWorkYearId != null && !userWorkYearId.equals("null")) {
                    intent.putExtra("userWorkYear", userWorkYearId);
                } else {
                    intent.putExtra("userWorkYear", "11");
                }
                if (userDegreeId != null && !userDegreeId.equals("null")) {
                    intent.putExtra("userDegreeId", userDegreeId);
                } else {
                    intent.putExtra("userDegreeId", "-1");
                }
                // The count from the last sum() call, or 0 after reset.
                intent.putExtra("index", index);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void initListener() {
        // Example: with item 3 selected, tapping 3 again sends item 0's id and reselects item 0;
        // tapping 5 instead selects 5, clears 0 and 3, and sets salary_index to 1.
        salary_wel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                salary_tag = position;
                // The id is taken from the tapped item before the toggle check. When the tap
                // toggles it off, userSalaryId is set back to item 0's id.
                userSalaryId = salaryArray.get(position).id;
                // Item 0 is selected even if it already was; tapping the default never toggles it
                // off.
                if (position == 0) {
                    salary_index = 0;
                    salaryArray.get(0).tag = 1;
                    setSalaryData3();
                } else {
                    if (salaryArray.get(position).tag == 1) {
                        userSalaryId = salaryArray.get(0).id;
                        salary_index = 0;
                        salaryArray.get(0).tag = 1;
                        setSalaryData3();
                    } else {
                        salary_index = 1;
                        salaryArray.get(0).tag = 0;
                        setSalaryData2(position);
                    }
                }
            }
        });
        // Same selection rules as the salary grid, applied to expArray and userWorkYearId.
        work_wel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                exp_tag = position;
                userWorkYearId = expArray.get(position).id;
                if (exp_tag == 0) {
                    exp_index = 0;
                    expArray.get(0).tag = 1;
                    setExpData3();
                } else {
                    if (expArray.get(position).tag == 1) {
                        userWorkYearId = expArray.get(0).id;
                        exp_index = 0;
                        expArray.get(0).tag = 1;
                        setExpData3();
                    } else {
                        exp_index = 1;
                        expArray.get(0).tag = 0;
                        setExpData2(position);
                    }
                }
            }
        });

        // Same selection rules as the salary grid, applied to degreeArray and userDegreeId.
        degree_wel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                degree_tag = position;
                userDegreeId = degreeArray.get(position).id;
                if (degree_tag == 0) {
                    degree_index = 0;
                    degreeArray.get(0).tag = 1;
                    setDegreeData3();
                } else {
                    if (degreeArray.get(position).tag == 1) {
                        userDegreeId = degreeArray.get(0).id;
                        degree_index = 0;
                        degreeArray.get(0).tag = 1;
                        setDegreeData3();
                    } else {
                        degree_index = 1;
                        degreeArray.get(0).tag = 0;
                        setDegreeData2(position);
                    }
                }
            }
        });
    }

    /**
     * Must run before initData, whose setXxxData methods call notifyDataSetChanged on these
     * adapters and whose sum() call writes to tv_title.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.layout_sx_ask);
        ButterKnife.bind(this);
        salaryAdapetr = new TagSelectAdapter(salaryArray, this);
        expAdapetr = new TagSelectAdapter(expArray, this);
        degreeAdapetr = new TagSelectAdapter(degreeArray, this);
        salary_wel.setAdapter(salaryAdapetr);
        work_wel.setAdapter(expAdapetr);
        degree_wel.setAdapter(degreeAdapetr);
    }

    @Override
    protected void initData() {
        // The loop bound uses the name array, so each value array must be at least as long as its
        // name array.
        for (int i = 0; i < CommonArr.workYear.length; i++) {
            ItemBean itemBean = new ItemBean();
            itemBean.id = CommonArr.workYear_value[i];
            itemBean.name = CommonArr.workYear[i];
            expArray.add(itemBean);
        }
        for (int i = 0; i < CommonArr.degree.length; i++) {
            ItemBean itemBean = new ItemBean();
            itemBean.id = CommonArr.degree_value[i];
            itemBean.name = CommonArr.degree[i];
            degreeArray.add(itemBean);
        }
        for (int i = 0; i < CommonArr.wish_salary.length; i++) {
            ItemBean itemBean = new ItemBean();
            itemBean.id = CommonArr.wish_salary_value[i];
            itemBean.name = CommonArr.wish_salary[i];
            salaryArray.add(itemBean);
        }
        // An absent extra gives null, and no item's id equals null, so no item in that grid is
        // marked.
        userSalaryId = getIntent().getStringExtra("expectSalary");
        userDegreeId = getIntent().getStringExtra("userDegreeId");
        userWorkYearId = getIntent().getStringExtra("userWorkYear");

        // These set the *_index fields, so they must run before sum().
        setDegreeData();
        setExpData();
        setSalaryData();
        sum();
    }

    /**
     * Marks each item whose id equals the incoming id; with duplicate ids every match is marked
     * and degree_tag ends at the last one.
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
        // The grid counts as filtered unless the match was item 0.
        if (degree_tag == 0) {
            degree_index = 0;
        } else {
            degree_index = 1;
        }
        degreeAdapetr.notifyDataSetChanged();
    }

    /**
     * Starts at 1 because the caller has already cleared item 0; selects only the tapped position,
     * then refreshes the grid and the title count.
     */
    private void setDegreeData2(int position) {
        for (int i = 1; i < degreeArray.size(); i++) {
            if (i == position) {
                degreeArray.get(i).tag = 1;
            } else {
                degreeArray.get(i).tag = 0;
            }

        }
        degreeAdapetr.notifyDataSetChanged();
        sum();
    }

    /**
     * Clears every item but item 0, which the caller has just set to 1.
     */
    private void setDegreeData3() {
        for (int i = 1; i < degreeArray.size(); i++) {
            degreeArray.get(i).tag = 0;
        }
        degreeAdapetr.notifyDataSetChanged();
        sum();
    }

    /**
     * Work-year version of setDegreeData, matching against userWorkYearId.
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
     * Work-year version of setDegreeData2.
     */
    private void setExpData2(int position) {
        for (int i = 1; i < expArray.size(); i++) {
            if (i == position) {
                expArray.get(i).tag = 1;
            } else {
                expArray.get(i).tag = 0;
            }

        }
        expAdapetr.notifyDataSetChanged();
        sum();
    }

    /**
     * Work-year version of setDegreeData3.
     */
    private void setExpData3() {
        for (int i = 1; i < expArray.size(); i++) {
            expArray.get(i).tag = 0;
        }
        expAdapetr.notifyDataSetChanged();
        sum();
    }

    /**
     * Salary version of setDegreeData, matching against userSalaryId.
     */
    private void setSalaryData() {
        for (int i = 0; i < salaryArray.size(); i++) {
            if (salaryArray.get(i).id.equals(userSalaryId)) {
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
        salaryAdapetr.notifyDataSetChanged();
    }

    /**
     * Salary version of setDegreeData2.
     */
    private void setSalaryData2(int position) {
        for (int i = 1; i < salaryArray.size(); i++) {
            if (i == position) {
                salaryArray.get(i).tag = 1;
            } else {
                salaryArray.get(i).tag = 0;
            }

        }
        salaryAdapetr.notifyDataSetChanged();
        sum();
    }

    /**
     * Salary version of setDegreeData3.
     */
    private void setSalaryData3() {
        for (int i = 1; i < salaryArray.size(); i++) {
            salaryArray.get(i).tag = 0;
        }
        salaryAdapetr.notifyDataSetChanged();
        sum();
    }

    /**
     * Example: salary off default, work years on item 0, degree off default gives 1 + 0 + 1 = 2,
     * so the title shows the prefix followed by a colored 2.
     */
    private void sum() {
        index = salary_index + exp_index + degree_index;
        if (index == 0) {
            tv_title.setText("筛选条件");
        } else {
            // The tv_color string is placed inside the font tag as attribute text, so
            // Html.fromHtml depends on that resource forming a valid attribute.
            String ht = "筛选·<font " + getString(R.string.tv_color) + ">" + index + "</font>";
            tv_title.setText(Html.fromHtml(ht));
        }
    }

    /**
     * Draws one tag per ItemBean, choosing the style from the item's tag and whether it is item 0.
     */
    class TagSelectAdapter extends BaseAdapter {
        private List<ItemBean> list;
        private Context mContext;

        public TagSelectAdapter(List<ItemBean> list, Context mContext) {
            this.list = list;
            this.mContext = mContext;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses recycled views and keeps the TextView in a ViewHolder to avoid repeated
            // lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.tag_item_ui, null);
                holder.setTv((TextView) convertView.findViewById(R.id.text_left_title));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ItemBean iteData = list.get(position);

            holder.getTv().setText(iteData.name);
            // Unselected items use the normal style; a selected item 0 gets part_shape_select, and
            // any other selected item gets part_shape_select2.
            if (iteData.tag == 0) {
                holder.getTv().setTextColor(mContext.getResources().getColor(R.color.text_black_33));
                holder.getTv().setBackgroundResource(R.drawable.part_shape_normal);
            } else if (position == 0) {
                holder.getTv().setTextColor(mContext.getResources().getColor(R.color.new_topic_color));
                holder.getTv().setBackgroundResource(R.drawable.part_shape_select);
            } else {
                holder.getTv().setTextColor(mContext.getResources().getColor(R.color.new_topic_color));
                holder.getTv().setBackgroundResource(R.drawable.part_shape_select2);
            }

            return convertView;
        }

        class ViewHolder {
            private TextView mTv;

            public TextView getTv() {
                return mTv;
            }

            public void setTv(TextView tv) {
                this.mTv = tv;
            }
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        /**
         * Returns the position; the listeners use the position, not this id.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }
    }
}
