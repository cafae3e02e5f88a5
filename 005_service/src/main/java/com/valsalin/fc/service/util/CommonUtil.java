/*
 * Splits a list into consecutive chunks of a given size for batch processing.
 */
package com.valsalin.fc.service.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class CommonUtil {


    /**
     * 将一个list 按size大小拆分成多个list,主要通过偏移量来实现的
     *
     * @param <T>
     * @param sourceList
     * @param size
     */
    public static <T> List<List<T>> assignList(List<T> sourceList, int size) {
        List<List<T>> resultList = new ArrayList<>();

        if (CollectionUtils.isEmpty(sourceList)){
            return resultList;
        }

        // 数据长度
        int itemNum = sourceList.size();

        // 先获取到【除了取模分页后的分页数量】
        int page = itemNum / size;
        // 如果取模不为0，则在多一页
        if (itemNum % size != 0) {
            // Ceiling division: 10 items with size 3 give 10 / 3 = 3, plus one page for the
            // remainder, so 4 chunks.
            page++;
        }

        List<List<T>> result = new ArrayList<List<T>>();
        // 遍历
        for (int i = 0; i < page; i++) {
            // 此处不用判断是否超出下标，因为【最后会回退】
            //subList(2, 4):[2,4) 起始下标(包含)～终点下标(不包含)
            int startIndex = i * size;
            int endIndex = (i + 1) * size;
            // In that example the chunks are subList views [0,3), [3,6), [6,9) and [9,10) of the
            // source, so they reflect writes to its elements and must not outlive structural
            // changes to it.
            result.add(sourceList.subList(startIndex, Math.min(endIndex, itemNum)));
        }

        return result;
    }
}
