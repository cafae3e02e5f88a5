/*
 * Turns one free-text box of document numbers into a cleaned list for querying, and records
 * whether the numbers were entered one per line.
 */
package com.valsalin.fc.service.util;

import cn.hutool.core.text.CharSequenceUtil;

import com.valsalin.fc.model.dto.ar.CovertQueryParamDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.Assert;

public class CovertQueryParamUtil {

    /************************************************************************************
     *
     * 功能描述: 解析多个单据编号
     *
     ***********************************************************************************/
    public static CovertQueryParamDTO covertQueryParam(String param) {
        // Blank input throws IllegalArgumentException from Spring's Assert with the given message.
        Assert.isTrue(StringUtils.isNotBlank(param), "转换参数不能为空");
        CovertQueryParamDTO queryParamDTO = new CovertQueryParamDTO();

        String[] split;
        // Any newline makes the input newline-separated and sets isUnion to 1; otherwise it is
        // split on single spaces with isUnion 0, so A1 B2 gives [A1, B2].
        if (StringUtils.containsIgnoreCase(param, "\n")) {
            split = param.split("\n");
            queryParamDTO.setIsUnion(1);
        } else {
            split = param.split(" ");
            queryParamDTO.setIsUnion(0);
        }

        List<String> splits = new ArrayList<>(Arrays.asList(split));
        // Consecutive separators leave empty pieces, which are dropped before
        // StringUtil.trimAllSpace runs on the pieces that remain.
        List<String> splitList = splits.stream().filter(CharSequenceUtil::isNotBlank).collect(Collectors.toList());
        splitList = splitList.stream().map(StringUtil::trimAllSpace).collect(Collectors.toList());
        queryParamDTO.setSplitList(splitList);
        return queryParamDTO;
    }
}
