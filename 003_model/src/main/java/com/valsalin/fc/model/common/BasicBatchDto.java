/*
 * Carries the ids for a batch operation plus the task it runs under, with validation requiring at
 * least one id.
 */
package com.valsalin.fc.model.common;

import com.valsalin.framework.model.TaskAware;

import jakarta.validation.constraints.NotEmpty;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.List;

@EqualsAndHashCode
@ToString
public class BasicBatchDto implements TaskAware {
	@NotEmpty(message = "批量id不能为空")
	@Getter
	@Setter
	private List<Long> ids;

	@Getter
	@Setter
	private Long scTaskId;

	@Getter
	@Setter
	private String scTaskName;

	/**
	 * Only the hand-written setter below writes this field, since no Lombok setter is generated
	 * for it.
	 */
	@Getter
	private Long taskTotalCount;

	@Getter
	@Setter
	private Boolean isAutoTask;

	// 任务id与任务名称分别落在 scTaskId 与 scTaskName 上
	@Override
	public void setTaskId(Long taskId) {
		this.scTaskId = taskId;
	}

	/**
	 * Returns scTaskName, so a name set through setScTaskName is read back here.
	 */
	public String getTaskName() {
		return scTaskName;
	}

	public void setTaskTotalCount(Long taskTotalCount) {
		this.taskTotalCount = taskTotalCount;
	}
}
