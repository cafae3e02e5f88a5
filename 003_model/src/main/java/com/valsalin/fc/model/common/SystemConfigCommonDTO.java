/*
 * Holds shared system configuration settings: a string list and a single string.
 */
package com.valsalin.fc.model.common;

import lombok.Data;

import java.util.List;

/**
 * 类SystemConfigCommonDTO.java的实现描述：系统配置公用类
 */
@Data
public class SystemConfigCommonDTO {

	private List<String> billForFilter;

	private String billForGroup;
}
