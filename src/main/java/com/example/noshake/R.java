package com.example.noshake;

/**
 * @brief 自动生成的资源类
 * 
 * 这个类定义了应用中所有资源的ID常量，包括：
 * - 字符串资源 (R.string)
 * - 样式资源 (R.style)
 * - 图片资源 (R.drawable)
 * - 颜色资源 (R.color)
 * - XML配置文件 (R.xml)
 * 
 * 注意：这个文件是由Android构建工具自动生成的，不应该手动修改。
 * 修改资源文件（如string.xml）后，重新构建项目会自动更新这个类。
 */
public final class R {
    private R() {}

    /**
     * @brief 字符串资源类
     * 
     * 定义所有字符串资源的ID常量，用于代码中引用字符串资源。
     */
    public static final class string {
        private string() {}
        /** @brief 应用名称资源ID */
        public static int app_name = 0x7f090003;
    }
    
    /**
     * @brief 样式资源类
     * 
     * 定义所有样式资源的ID常量，用于代码中引用样式资源。
     */
    public static final class style {
        private style() {}
        /** @brief 应用主题样式资源ID */
        public static int Theme_NoShake = 0x7f0a0009;
    }
    
    /**
     * @brief 图片资源类
     * 
     * 定义所有图片资源的ID常量，用于代码中引用图片资源。
     */
    public static final class drawable {
        private drawable() {}
        /** @brief 应用图标图片资源ID */
        public static int fuck_shake_icon = 0x7f040001;
        /** @brief 启动器背景图片资源ID */
        public static int ic_launcher_background = 0x7f040008;
        /** @brief 启动器前景图片资源ID */
        public static int ic_launcher_foreground = 0x7f040009;
    }
    
    /**
     * @brief 颜色资源类
     * 
     * 定义所有颜色资源的ID常量，用于代码中引用颜色资源。
     */
    public static final class color {
        private color() {}
        /** @brief 黑色资源ID */
        public static int black = 0x7f020002;
        /** @brief 紫色200资源ID */
        public static int purple_200 = 0x7f020007;
        /** @brief 紫色500资源ID */
        public static int purple_500 = 0x7f020008;
        /** @brief 紫色700资源ID */
        public static int purple_700 = 0x7f020009;
        /** @brief 青色200资源ID */
        public static int teal_200 = 0x7f02000a;
        /** @brief 青色700资源ID */
        public static int teal_700 = 0x7f02000b;
        /** @brief 白色资源ID */
        public static int white = 0x7f02000e;
    }
    /**
     * @brief 启动器图标资源类
     * 
     * 定义所有启动器图标资源的ID常量，用于代码中引用图标资源。
     */
    public static final class mipmap {
        private mipmap() {}
        /** @brief 应用启动器图标资源ID */
        public static int ic_launcher = 0x7f080000;
        /** @brief 圆形启动器图标资源ID */
        public static int ic_launcher_round = 0x7f080001;
    }
    
    /**
     * @brief XML配置文件资源类
     * 
     * 定义所有XML配置文件资源的ID常量，用于代码中引用XML资源。
     */
    public static final class xml {
        private xml() {}
        /** @brief 备份规则配置文件资源ID */
        public static int backup_rules = 0x7f0c0000;
        /** @brief 数据提取规则配置文件资源ID */
        public static int data_extraction_rules = 0x7f0c0001;
    }
}
