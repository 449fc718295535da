package cn.com.talletia.ztetask.entity;

public class TaskThirdInfo {
}
