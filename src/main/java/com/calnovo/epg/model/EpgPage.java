/*
 * Holds one page's display settings (background, text colours, top and bottom blank space, focus
 * gradient) and a list of ItemsBean elements, each with its own layout box, focus flags and corner
 * and scale styles. Most members are plain getters and setters with no checks. Two getters differ:
 * getBottomBlank clamps its value into 0..260, and getCv turns null into an empty string.
 * FocusColor, NameSrc, ItemsBean and ItemsBean's layout, scale and corner beans each override
 * clone. Only ItemsBean.clone copies nested objects; the others copy field references only.
 */
package com.calnovo.epg.model;

import java.util.List;

/**
 * 页面的数据结构定义
 */
public class EpgPage {

    private String screenId;                // 页面id
    private String ns;                       // 命名空间
    private String name;                     // 页面名称

    private String bgImage;                  // 页面背景
    private BackColorStyle bgColor;           // 页面背景色

    private String textColorDefault;         // 默认状态下文字颜色
    private String textColorSelected;        // 选中状态下文字颜色

    private int textSize;                    // 文字大小
    private boolean isBold;                  // 文字加粗

    private int topBlank;                    // 顶部留白
    /**
     * The setter stores any int, including negatives. The 0..260 limit is applied only when
     * getBottomBlank is read, so toString prints the raw value until the getter has run once.
     */
    private int bottomBlank;                 // 底部留白，取值限制在0到260之间

    private String id;                       // page节点id
    private String type;                     // 容器类型

    private String cv;                       // 页面的cv字段

    private FocusColor focusColor;           // 焦点区域渐变颜色

    private List<ItemsBean> items;          // 含layout标签坐标信息的集合

    /**
     * A pair of default and selected strings. EpgPage is not Cloneable, so nothing here copies
     * this object; it is shared by reference through the getter and setter.
     */
    private NameSrc nameSrc;

    public BackColorStyle getBgColor() {

        return bgColor;

    }

    public String getBgImage() {

        return bgImage;

    }

    /**
     * Clamps and writes the result back into the field, so reading the value also changes it. For
     * example, a stored -5 becomes 0, 300 becomes 260, and 120 is returned unchanged. After the
     * first call the field keeps the clamped value.
     */
    public int getBottomBlank() {

        if (bottomBlank < 0) {

            bottomBlank = 0;

        }


        if (bottomBlank > 260) {

            bottomBlank = 260;

        }


        return bottomBlank;

    }

    /**
     * Returns "" instead of null so callers can use string methods without a null check.
     * setCv(null) still stores null; only this getter hides it.
     */
    public String getCv() {

        return cv == null ? "" : cv;

    }

    public FocusColor getFocusColor() {

        return focusColor;

    }

    public String getId() {

        return id;

    }

    /**
     * Returns the stored list itself, which may be null. Changes a caller makes to it are changes
     * to this page's items.
     */
    public List<ItemsBean> getItems() {

        return items;

    }

    public String getName() {

        return name;

    }

    public NameSrc getNameSrc() {

        return nameSrc;

    }

    public String getNs() {

        return ns;

    }

    public String getScreenId() {

        return screenId;

    }

    public String getTextColorDefault() {

        return textColorDefault;

    }

    public String getTextColorSelected() {

        return textColorSelected;

    }

    public int getTextSize() {

        return textSize;

    }

    public int getTopBlank() {

        return topBlank;

    }

    public String getType() {

        return type;

    }

    public boolean isBold() {

        return isBold;

    }

    public void setBgColor(BackColorStyle bgColor) {

        this.bgColor = bgColor;

    }


    public void setBgImage(String bgImage) {

        this.bgImage = bgImage;

    }


    public void setBold(boolean bold) {

        isBold = bold;

    }


    public void setBottomBlank(int bottomBlank) {

        this.bottomBlank = bottomBlank;

    }


    public void setCv(String cv) {

        this.cv = cv;

    }


    public void setFocusColor(FocusColor focusColor) {

        this.focusColor = focusColor;

    }


    public void setId(String id) {

        this.id = id;

    }

    public void setItems(List<ItemsBean> items) {

        this.items = items;

    }

    public void setName(String name) {

        this.name = name;

    }

    /**
     * The parameter is called name but it sets nameSrc, not the name field.
     */
    public void setNameSrc(NameSrc name) {

        this.nameSrc = name;

    }

    public void setNs(String ns) {

        this.ns = ns;

    }

    public void setScreenId(String screenId) {

        this.screenId = screenId;

    }

    public void setTextColorDefault(String textColorDefault) {

        this.textColorDefault = textColorDefault;

    }

    public void setTextColorSelected(String textColorSelected) {

        this.textColorSelected = textColorSelected;

    }

    public void setTextSize(int textSize) {

        this.textSize = textSize;

    }

    public void setTopBlank(int topBlank) {

        this.topBlank = topBlank;

    }

    public void setType(String type) {

        this.type = type;

    }

    /**
     * Prints bottomBlank as stored, not clamped, and leaves out cv and bgColor.
     */
    @Override
    public String toString() {

        return "EpgPage{" + "screenId='" + screenId + '\'' +

                ", ns='" + ns + '\'' + ", name='" + name + '\'' +

                ", textColorDefault='" + textColorDefault + '\'' +

                ", textColorSelected='" + textColorSelected + '\'' +

                ", textSize=" + textSize + ", isBold=" + isBold +

                ", topBlank=" + topBlank + ", bottomBlank=" + bottomBlank +

                ", id='" + id + '\'' + ", bgImage='" + bgImage + '\'' +

                ", type='" + type + '\'' + ", items=" + items +

                ", nameSrc=" + nameSrc + ", focusColor=" + focusColor + '}';

    }


    /**
     * Start and end colour strings for the focus gradient. A field-by-field clone is a full copy
     * here because Java strings are immutable.
     */
    public static class FocusColor implements Cloneable{

        public String startColor;

        public String endColor;

        @Override
        public FocusColor clone() {

            try {

                return (FocusColor) super.clone();

            } catch (CloneNotSupportedException e) {

                // Object.clone throws this exception only for classes that do not implement
                // Cloneable. This class does, so the null branch is not reached in normal use.
                return null;

            }

        }

    }


    /**
     * Default and selected strings. clone copies both references, which is enough because strings
     * cannot change.
     */
    public static class NameSrc implements Cloneable{
        public String defaultSrc;
        public String selectedSrc;

        @Override
        public NameSrc clone() {

            try {

                return (NameSrc) super.clone();

            } catch (CloneNotSupportedException e) {

                return null;

            }

        }

    }
    /**
     * One element placed on the page. It holds its layout rectangle, edge and boundary flags,
     * focus colours and images, corner and scale styles, and an optional child payload.
     */
    public static class ItemsBean implements Cloneable{

        private int focusable;

        /**
         * Starts at -1 and is public. No method here assigns it, so it stays -1 until outside code
         * writes it. clone carries the current value over.
         */
        public int positionInViewGroup = -1;

        private boolean isLeft;

        private boolean isRight;

        private boolean isTopBoundary;

        private boolean isLeftBoundary;

        private boolean isRightBoundary;

        private boolean isBlockColor;

        private String focusColor;

        private String cardId;

        private boolean defaultFocusable;

        private CornerStyleBean cornerStyle;

        private ScaleRatioBean scaleRatio;

        private LayoutBean layout;

        private String backImage;

        /**
         * clone copies only the array reference, so an original item and its clone share the same
         * array. Writing an element through one changes it for the other.
         */
        private String[] focusGradientColor;

        /**
         * Not replaced during clone, and ChildItemBean is not Cloneable. A cloned item therefore
         * points at the same child object as the original.
         */
        private ChildItemBean childItem;

        private String focusImage;

        private String selectedImage;

        private int borderWidth;

        private boolean vipSpecial;

        /**
         * super.clone copies every field as is. The three nested beans are then swapped for their
         * own clones, so changing the copy's layout, scale or corner leaves the original alone.
         * For example, clone().getLayout().setX(10) does not move the source item.
         */
        @Override
        public ItemsBean clone() {

            try {

                ItemsBean cloned = (ItemsBean) super.clone();

                // Null checks keep an absent nested bean as null in the copy, since super.clone
                // already copied the null.
                if (cornerStyle != null) {

                    cloned.cornerStyle = cornerStyle.clone(); // 深拷贝

                }

                if (scaleRatio != null) {

                    cloned.scaleRatio = scaleRatio.clone(); // 深拷贝

                }

                if (layout != null) {

                    cloned.layout = layout.clone(); // 深拷贝

                }

                return cloned;

            } catch (CloneNotSupportedException e) {

                // Not reached in normal use, because ItemsBean implements Cloneable.
                return null;

            }

        }

        public String getBackImage() {

            return backImage;

        }

        public int getBorderWidth() {

            return borderWidth;

        }

        public String getCardId() {

            return cardId;

        }

        public ChildItemBean getChildItem() {

            return childItem;

        }

        public CornerStyleBean getCornerStyle() {

            return cornerStyle;

        }

        public String getFocusColor() {

            return focusColor;

        }

        public String[] getFocusGradientColor() {

            return focusGradientColor;

        }

        public String getFocusImage() {

            return focusImage;

        }

        public int getFocusable() {

            return focusable;

        }

        public LayoutBean getLayout() {

            return layout;

        }

        public ScaleRatioBean getScaleRatio() {

            return scaleRatio;

        }

        public String getSelectedImage() {

            return selectedImage;

        }

        public boolean isBlockColor() {

            return isBlockColor;

        }

        public boolean isDefaultFocusable() {

            return defaultFocusable;

        }

        public boolean isLeft() {

            return isLeft;

        }

        public boolean isLeftBoundary() {

            return isLeftBoundary;

        }

        public boolean isRight() {

            return isRight;

        }

        public boolean isRightBoundary() {

            return isRightBoundary;

        }

        public boolean isTopBoundary() {

            return isTopBoundary;

        }

        public boolean isVipSpecial() {

            return vipSpecial;

        }

        public void setBackImage(String backImage) {

            this.backImage = backImage;

        }

        public void setBlockColor(boolean blockColor) {

            isBlockColor = blockColor;

        }

        public void setBorderWidth(int borderWidth) {

            this.borderWidth = borderWidth;

        }

        public void setCardId(String cardId) {

            this.cardId = cardId;

        }

        public void setChildItem(ChildItemBean childItem) {

            this.childItem = childItem;

        }

        public void setCornerStyle(CornerStyleBean cornerStyle) {

            this.cornerStyle = cornerStyle;

        }

        public void setDefaultFocusable(boolean defaultFocusable) {

            this.defaultFocusable = defaultFocusable;

        }

        public void setFocusColor(String focusColor) {

            this.focusColor = focusColor;

        }

        public void setFocusGradientColor(String[] focusGradientColor) {

            this.focusGradientColor = focusGradientColor;

        }

        public void setFocusImage(String focusImage) {

            this.focusImage = focusImage;

        }

        public void setFocusable(int focusable) {

            this.focusable = focusable;

        }

        public void setLayout(LayoutBean layout) {

            this.layout = layout;

        }

        public void setLeft(boolean left) {

            isLeft = left;

        }

        public void setLeftBoundary(boolean leftBoundary) {

            isLeftBoundary = leftBoundary;

        }

        public void setRight(boolean right) {

            isRight = right;

        }

        public void setRightBoundary(boolean rightBoundary) {

            isRightBoundary = rightBoundary;

        }

        public void setScaleRatio(ScaleRatioBean scaleRatio) {

            this.scaleRatio = scaleRatio;

        }

        public void setSelectedImage(String selectedImage) {

            this.selectedImage = selectedImage;

        }

        public void setTopBoundary(boolean topBoundary) {

            isTopBoundary = topBoundary;

        }

        public void setVipSpecial(boolean vipSpecial) {

            this.vipSpecial = vipSpecial;

        }

        /**
         * Leaves out isBlockColor, focusGradientColor, focusImage, selectedImage, borderWidth and
         * vipSpecial. Two items that print the same can still differ in these fields.
         */
        @Override
        public String toString() {

            return "ItemsBean{" +

                    "focusable=" + focusable +
                    ", isLeft=" + isLeft +
                    ", isRight=" + isRight +
                    ", isTopBoundary=" + isTopBoundary +
                    ", isLeftBoundary=" + isLeftBoundary +
                    ", isRightBoundary=" + isRightBoundary +
                    ", focusColor='" + focusColor + '\'' + ", cardId='" + cardId + '\'' +
                    ", defaultFocusable=" + defaultFocusable + ", cornerStyle=" + cornerStyle +
                    ", scaleRatio=" + scaleRatio + ", layout=" + layout + ", backImage='" + backImage + '\'' +
                    ", childItem=" + childItem + ", positionInViewGroup=" + positionInViewGroup +
                    '}';

        }


        /**
         * A child type string plus a data string. dataObject is a public field with no accessors
         * and is not printed by toString.
         */
        public static class ChildItemBean {

            private String childType;

            private String data;

            public Object dataObject;

            public String getChildType() {

                return childType;

            }

            public String getData() {

                return data;

            }

            public void setChildType(String childType) {

                this.childType = childType;

            }

            public void setData(String data) {

                this.data = data;

            }

            @Override

            public String toString() {

                return "ChildItemBean{" + "childType='" + childType + '\'' +

                        ", data='" + data + '\'' + '}';

            }

        }


        /**
         * Integer x, y, w and h of an element. All four are primitives, so the inherited shallow
         * clone yields a fully independent copy.
         */
        public static class LayoutBean implements Cloneable {

            private int x;

            private int y;

            private int w;

            private int h;

            @Override
            public LayoutBean clone() {

                try {

                    return (LayoutBean) super.clone();

                } catch (CloneNotSupportedException e) {

                    return null;

                }

            }

            public int getH() {

                return h;

            }

            public int getW() {

                return w;

            }

            public int getX() {

                return x;

            }

            public int getY() {

                return y;

            }

            public void setH(int h) {

                this.h = h;

            }

            public void setW(int w) {

                this.w = w;

            }

            public void setX(int x) {

                this.x = x;

            }

            public void setY(int y) {

                this.y = y;

            }

            @Override
            public String toString() {

                return "LayoutBean{" + "x=" + x + ", y=" + y + ", w=" + w + ", h=" + h + '}';

            }

        }


        /**
         * An animation time and x and y ratios, all primitives, so the shallow clone is a complete
         * copy.
         */
        public static class ScaleRatioBean implements Cloneable {

            private int animationTime;

            private float xRatio;

            private float yRatio;

            @Override
            public ScaleRatioBean clone() {

                try {

                    return (ScaleRatioBean) super.clone();

                } catch (CloneNotSupportedException e) {

                    return null;

                }

            }

            public int getAnimationTime() {

                return animationTime;

            }

            public float getXRatio() {

                return xRatio;

            }

            public float getYRatio() {

                return yRatio;

            }

            public void setAnimationTime(int animationTime) {

                this.animationTime = animationTime;

            }

            public void setXRatio(float xRatio) {

                this.xRatio = xRatio;

            }

            public void setYRatio(float yRatio) {

                this.yRatio = yRatio;

            }


            @Override
            public String toString() {

                return "ScaleRatioBean{" +

                        "animationTime=" + animationTime +

                        ", xRatio=" + xRatio + ", yRatio=" + yRatio + '}';

            }

        }


        /**
         * A position string and an int radius. There is no toString override, so
         * ItemsBean.toString shows this part in Object's default class-and-hash form.
         */
        public static class CornerStyleBean implements Cloneable {

            private String cornerPosition;

            private int cornerRadius;

            @Override
            public CornerStyleBean clone() {

                try {

                    return (CornerStyleBean) super.clone();

                } catch (CloneNotSupportedException e) {

                    return null;

                }

            }

            public String getCornerPosition() {

                return cornerPosition;

            }

            public int getCornerRadius() {

                return cornerRadius;

            }

            public void setCornerPosition(String cornerPosition) {

                this.cornerPosition = cornerPosition;

            }

            public void setCornerRadius(int cornerRadius) {

                this.cornerRadius = cornerRadius;

            }

        }

    }

}
