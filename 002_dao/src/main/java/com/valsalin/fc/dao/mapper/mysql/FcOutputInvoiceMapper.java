/*
 * Data access for invoice records: BaseMapper supplies generic single-table CRUD on
 * FcOutputInvoice, and MyBatis binds each declared method to the mapped statement of the same
 * name, which reads its arguments by their @Param names. The lookups take lists of expense ids,
 * bill numbers or invoice ids and return entities, DTOs or plain strings. One method pages by
 * customer, and one batch insert is tagged for a separate data source.
 */
package com.valsalin.fc.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.fc.model.dto.invoice.output.CustomerOrderInvoiceDTO;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceResultDTO;
import com.valsalin.fc.model.dto.invoice.output.OutputInvoiceDTO;
import com.valsalin.fc.model.dto.invoice.output.QueryInvoiceDTO;
import com.valsalin.fc.model.entity.FcOutputInvoice;
import com.valsalin.framework.jdbc.datasource.TargetDataSource;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 开票表(FC_OUTPUT_INVOICE)表数据库访问层
 *
 */
public interface FcOutputInvoiceMapper extends BaseMapper<FcOutputInvoice> {

    /**
     * The return type is a single object, so MyBatis gives null when no row matches and throws if
     * the statement yields more than one row.
     */
    FcOutputInvoice getFinishByExpenseId(@Param("payer") String payer,
                                         @Param("actualSingle") String actualSingle,
                                         @Param("settlementId") Long settlementId,
                                         @Param("settlementType") String settlementType);

    /**
     * 根据费用单获取红冲流水号
     *
     * @param fcArExpenseIdList 费用单主键id
     * @param isInternal N:外部锁定流水号,Y:内部锁定流水号
     * @return
     */
    List<String> listRedInvoice(@Param("fcArExpenseIdList")List<Long> fcArExpenseIdList, @Param("isInternal") String isInternal);

    List<FcOutputInvoiceResultDTO> selectByOrder(@Param("sourceBillNoList")List<String> sourceBillNoList, @Param("statusList")List<String> statusList, @Param("invoiceSourceList") List<String> invoiceSourceList);

    List<String> selectSourceBillNoList(@Param("fcOutputInvoiceIdList") List<Long> fcOutputInvoiceIdList);

    List<FcOutputInvoiceResultDTO> selectByBillNo(@Param("sourceBillNoList")List<String> sourceBillNoList);

    /**
     * The untagged Page argument is handed to MyBatis-Plus pagination, while the statement reads
     * the filters through dto.
     */
    Page<CustomerOrderInvoiceDTO> selectPageByCustomer(Page<CustomerOrderInvoiceDTO> page, @Param("dto") QueryInvoiceDTO dto);

    /**
     * TargetDataSource names bc here, so this method alone is marked for another data source. The
     * statement must iterate u8cDtoList, not the Java parameter name.
     */
    @TargetDataSource(name = "bc")
    void insertU8c(@Param("u8cDtoList") List<OutputInvoiceDTO> outputInvoiceDTOList);
}
