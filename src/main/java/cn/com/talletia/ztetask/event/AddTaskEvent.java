package cn.com.talletia.ztetask.event;

public class AddTaskEvent {
}
