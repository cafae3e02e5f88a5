/*
 * Shared helpers: list chunking identical to CommonUtil.assignList, trimming that also strips
 * full-width spaces, and a check that the search values of money columns parse as numbers.
 */
package com.valsalin.fc.service.util;

import com.valsalin.framework.model.search.SearchCondition;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class FcCommonUtil {

    /**
     * 将一个list 按size大小拆分成多个list,主要通过偏移量来实现的
     *
     * @param <T>
     * @param sourceList
     * @param size
     */
    public static <T> List<List<T>> assignList(List<T> sourceList, int size) {
        List<List<T>> resultList = new ArrayList<>();

        if (CollectionUtils.isEmpty(sourceList)) {
            return resultList;
        }
        // 数据长度
        int itemNum = sourceList.size();
        // 先获取到【除了取模分页后的分页数量】
        int page = itemNum / size;
        // 如果取模不为0，则在多一页
        if (itemNum % size != 0) {
            // Ceiling of itemNum / size; a size of 0 throws ArithmeticException at the division
            // above.
            page++;
        }
        List<List<T>> result = new ArrayList<List<T>>();
        // 遍历
        for (int i = 0; i < page; i++) {
            // 此处不用判断是否超出下标，因为【最后会回退】
            //subList(2, 4):[2,4) 起始下标(包含)～终点下标(不包含)
            int startIndex = i * size;
            int endIndex = (i + 1) * size;
            result.add(sourceList.subList(startIndex, Math.min(endIndex, itemNum)));
        }
        return result;
    }


    /**
     * 功能描述: 去除首尾空白符（含全角空格）
     *
     * @param str
     */
    public static String trimAllSpace(String str) {
        if (StringUtils.isEmpty(str)) {
            // Both null and empty input return null, not an empty string.
            return null;
        }
        // \\s does not match the full-width space U+3000, so the regex lists it separately; spaces
        // inside the text are kept, so a value with leading and trailing full-width spaces around
        // A B becomes A B.
        return str.replaceAll("^[\\s　]*|[\\s　]*$", "");
    }

    /**
     * 功能描述: 校验前端传入的金额是否合法
     *
     * @param: [searchCondition, moneyColumns]
     * @return: boolean
     */
    public static boolean checkMoneyIsLegal(List<SearchCondition> searchCondition, List<String> moneyColumns) {
        List<SearchCondition> moneyColumn = searchCondition.stream().filter(o -> moneyColumns.contains(o.getColumnName())).collect(Collectors.toList());
        try {
            // A value that is not a number throws NumberFormatException, and a null value throws
            // NullPointerException; either one is caught and gives false, while an empty condition
            // list or no matching money columns gives true.
            moneyColumn.forEach(o -> new BigDecimal(o.getSearchValue()));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
