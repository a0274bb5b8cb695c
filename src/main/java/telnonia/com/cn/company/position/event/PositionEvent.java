/*
 * Groups several event types as static nested classes: two carry an int pos together with a
 * boolean or an int type, two carry a String, and two carry no data. Each field is set in a
 * constructor and only read after that.
 */
package telnonia.com.cn.company.position.event;

public class PositionEvent {
    public static class PositionManageEvent {
        private int pos;
        private boolean isEdit;

        public PositionManageEvent(int pos, boolean isEdit) {
            this.pos = pos;
            this.isEdit = isEdit;
        }

        public int getPos() {
            return pos;
        }

        public boolean isEdit() {
            return isEdit;
        }

    }

    public static class PositionOperateEvent {
        private int pos;
        private int type;

        /**
         * Constructor arguments map in order, so i becomes pos and t becomes type.
         */
        public PositionOperateEvent(int i, int t) {
            pos = i;
            type = t;
        }

        public int getPos() {
            return pos;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Marker event with no fields; receivers act on its type alone.
     */
    public static class PositionPublishingFirstLoadFinishEvent {
        public PositionPublishingFirstLoadFinishEvent() {
            super();
        }
    }

    public static class PositionOperateFinishEvent {
        private String posState;

        public PositionOperateFinishEvent(String state) {
            posState = state;
        }

        public String getPosState() {
            return posState;
        }
    }

    public static class PositionCopyFinishEvent {
        public PositionCopyFinishEvent() {
            super();
        }
    }
    public static class updateFindPosionEvent {
        private String update;

        public updateFindPosionEvent(String update) {
            this.update = update;
        }


        public String getUpdate() {
            return update;
        }



    }


}
