/*
 * Builds one page of the sales receivable expense report. It stamps the configured environment
 * prefix on the query DTO, then makes three queries with that same DTO: an aggregate row, the
 * page's rows and the total count. It derives the page count and returns everything in a
 * FcArExpensePageVO, with the summed amounts added only while the requested page is in range.
 */
package com.valsalin.fc.service.business.ar;

import com.alibaba.fastjson.JSON;
import com.valsalin.fc.api.model.vo.ar.FcArExpensePageVO;
import com.valsalin.fc.api.model.vo.ar.FcArExpenseVO;
import com.valsalin.fc.dao.repository.FcArExpenseService;
import com.valsalin.fc.model.dto.ar.FcArExpenseReportQueryDTO;
import com.valsalin.fc.service.config.FcExpenseConfig;
import com.valsalin.fc.service.util.BigDecimalUtils;

import jakarta.annotation.Resource;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class FcArExpenseReportBiz {

    private static final Logger log = LoggerFactory.getLogger(FcArExpenseReportBiz.class);

    @Resource
    private FcArExpenseService fcArExpenseService;

    @Resource
    private FcExpenseConfig fcExpenseConfig;

    /**
     * 销售应收费用报表查询
     *
     * @param queryDTO
     * @return
     */
    public FcArExpensePageVO queryReport(FcArExpenseReportQueryDTO queryDTO) {
        // A null query is replaced by a default DTO so the setters and paging getters below have
        // an object to act on.
        queryDTO = queryDTO == null ? new FcArExpenseReportQueryDTO() : queryDTO;
        if (log.isDebugEnabled()) {
            log.debug("\u9500\u552e\u5e94\u6536\u8d39\u7528\u62a5\u8868\u67e5\u8be2\u5165\u53c2:{}", JSON.toJSONString(queryDTO));
        }
        //1.数据库前缀设定
        queryDTO.setEnvPrefix(fcExpenseConfig.getEnvPrefix());
        //1.1 先查询汇总字段
        FcArExpenseVO expenseVO = fcArExpenseService.queryArExpenseReportList(queryDTO);

        //2、分页查询
        queryDTO.setMyOffset(queryDTO.getMyOffset());
        List<FcArExpenseVO> expenseVOList = fcArExpenseService.queryArExpenseReportByPage(queryDTO);

        //3、查询总数并计算页数
        int total = fcArExpenseService.queryArExpenseReportSize(queryDTO);
        // Ceiling division: total 45 with page size 20 gives 45/20 = 2 and remainder 5, so 3
        // pages; total 40 gives exactly 2.
        boolean flag = (total % queryDTO.getPageSize() == 0);
        int pages = total / queryDTO.getPageSize();
        pages = flag ? pages : pages + 1;

        FcArExpensePageVO pageVO = new FcArExpensePageVO(queryDTO.getPageNum(), pages, queryDTO.getPageSize(), total);
        // An empty page leaves the records as the constructor set them.
        if (CollectionUtils.isNotEmpty(expenseVOList)) {
            pageVO.setRecords(expenseVOList);
        }
        //返回总金额字段
        if (queryDTO.getPageNum() <= pages) {
            pageVO.setHashMap(fieldSum(expenseVO));
        }
        return pageVO;
    }

    /**
     * 计算相关字段和
     *
     * @param expenseVO
     * @return
     */
    private HashMap<String, Object> fieldSum(FcArExpenseVO expenseVO) {
        //金额字段总计
        HashMap<String, Object> hashMap = new HashMap<>();
        // A null aggregate yields an empty map rather than zeros.
        if (expenseVO != null) {
            hashMap.put("settlementMoneySum", BigDecimalUtils.getValue(expenseVO.getSettlementMoney()).toString());
            hashMap.put("yetInvoiceMoneySum", BigDecimalUtils.getValue(expenseVO.getYetInvoiceMoney()).toString());
            hashMap.put("notInvoiceMoneySum", BigDecimalUtils.getValue(expenseVO.getNotInvoiceMoney()).toString());
            hashMap.put("yetReceiveMoneySum", BigDecimalUtils.getValue(expenseVO.getYetReceiveMoney()).toString());
            hashMap.put("notReceiveMoneySum", BigDecimalUtils.getValue(expenseVO.getNotReceiveMoney()).toString());
            // Keeps the text before the first dot, so quantity "12.000" becomes "12" and "-3.5"
            // becomes "-3".
            hashMap.put("settlementQtySum", BigDecimalUtils.getValue(expenseVO.getSettlementQty()).toString().split("\\.")[0]);

            // Cost totals cover the combined, out-side and in-side cost money of the aggregate
            // row.
            hashMap.put("costMoneySum", BigDecimalUtils.getValue(expenseVO.getCostMoney()).toString());
            hashMap.put("outCostMoneySum", BigDecimalUtils.getValue(expenseVO.getOutCostMoney()).toString());
            hashMap.put("inCostMoneySum", BigDecimalUtils.getValue(expenseVO.getInCostMoney()).toString());
        }
        return hashMap;
    }


}
