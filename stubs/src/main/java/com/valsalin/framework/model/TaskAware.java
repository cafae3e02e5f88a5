// Stand-in for the maker's framework (com.valsalin.framework): a request that can run as a system-centre task.
package com.valsalin.framework.model;

public interface TaskAware {

    void setTaskId(Long taskId);

    String getTaskName();
}
