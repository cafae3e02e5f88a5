// Stand-in for the systemcenter service's client: async task statuses.
package com.valsalin.systemcenter.web.sc.model.dto.task;

public enum TaskStatus {
    DOING
}
