package cn.com.talletia.app;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's app configuration: the build's basic information and, per module (home tab,
 * feature), whether it is shown and how it is set.
 */
public class AppConfig implements Serializable {
    public BasicInfo basicInfo;
    public List<Detail> details = new ArrayList<>();

    /** The configuration's version. */
    public static class BasicInfo implements Serializable {
        public String id;
        public String name;

        @Override
        public String toString() {
            return "BasicInfo(" + id + ", " + name + ")";
        }
    }

    /** One module's setting. */
    public static class Detail implements Serializable {
        public String modelCode;
        public String modelName;
        /** The module this one belongs to; empty for a top-level one (a home tab). */
        public String parentCode = "";
        /** 1: the module is shown. */
        public int isShow;
        /** 1: the module's feature is on. */
        public int configValue;
        public String moduleGoParams;

        public Detail() {
        }

        public Detail(String modelCode, String modelName) {
            this.modelCode = modelCode;
            this.modelName = modelName;
            this.isShow = 1;
            this.configValue = 1;
        }

        public int isShow() {
            return isShow;
        }

        public String getModuleCode() {
            return modelCode;
        }

        public String getModuleName() {
            return modelName;
        }

        /** The workbench tab, shown while no configuration is loaded. */
        public static Detail defaultWorkbench() {
            return new Detail("workbench", "workbench");
        }

        /** The space tab, shown while no configuration is loaded. */
        public static Detail defaultSpace() {
            return new Detail("space", "space");
        }

        @Override
        public String toString() {
            return "Detail(" + modelCode + ", " + modelName + ", show=" + isShow + ", value=" + configValue + ")";
        }
    }

    @Override
    public String toString() {
        return "AppConfig(" + basicInfo + ", " + details + ")";
    }
}
