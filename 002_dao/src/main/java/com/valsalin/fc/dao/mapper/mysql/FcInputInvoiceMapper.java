/*
 * Serves FcInputInvoice rows: paged queries that return JSONObject rows, their matching totals,
 * and a batch insert of FcInputInvoiceU8cDTO records. The first pair takes a raw sql string bound
 * as sql alongside the detail DTO; the V2 pair drops that string, and selectInvoiceSumV2 takes an
 * isDeleted flag instead. All four queries carry the same company data-permission annotation with
 * the table alias ii.
 */
package com.valsalin.fc.dao.mapper.mysql;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.fc.model.dto.input.FcInputInvoiceExpenseDetailQueryDTO;
import com.valsalin.fc.model.dto.input.FcInputInvoiceU8cDTO;
import com.valsalin.fc.model.entity.FcInputInvoice;
import com.valsalin.framework.datapermission.annotation.DataPermissionAnon;
import com.valsalin.framework.jdbc.datasource.TargetDataSource;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 进项发票 Mapper 接口
 * </p>
 *
 */
public interface FcInputInvoiceMapper extends BaseMapper<FcInputInvoice> {

    /**
     * 进项发票分页查询
     * @param page
     * @param sql
     * @return
     */
    @DataPermissionAnon(dataPermissionCode = "mdm_company", tableAliasName = "fc_input_invoice=ii")
    List<JSONObject> selectInputInvoicePage(@Param("page") Page<FcInputInvoice> page, @Param("sql") String sql, @Param("detailInfoDTO") FcInputInvoiceExpenseDetailQueryDTO detailInfoDTO);

    /**
     * 查询总合计
     *
     * @param sql
     * @return
     */
    @DataPermissionAnon(dataPermissionCode = "mdm_company", tableAliasName = "fc_input_invoice=ii")
    JSONObject selectInvoiceSum(@Param("sql") String sql, @Param("detailInfoDTO") FcInputInvoiceExpenseDetailQueryDTO detailInfoDTO);

    /**
     * Paged through the page argument; results are JSONObject maps, so keys follow the column
     * labels of the statement.
     */
    @DataPermissionAnon(dataPermissionCode = "mdm_company", tableAliasName = "fc_input_invoice=ii")
    List<JSONObject> selectInputInvoicePageV2(@Param("page") Page<FcInputInvoice> page, @Param("detailInfoDTO") FcInputInvoiceExpenseDetailQueryDTO detailInfoDTO);

    /**
     * Takes no Page, so the pagination plugin adds no limit here; the Boolean isDeleted is bound
     * alongside the detail DTO.
     */
    @DataPermissionAnon(dataPermissionCode = "mdm_company", tableAliasName = "fc_input_invoice=ii")
    JSONObject selectInvoiceSumV2(@Param("isDeleted") Boolean isDeleted, @Param("detailInfoDTO") FcInputInvoiceExpenseDetailQueryDTO detailInfoDTO);

    /**
     * The only method in this mapper annotated with the data source name bc; the whole list is
     * passed in one call, bound as list.
     */
    @TargetDataSource(name = "bc")
    void insertU8cData(@Param("list") List<FcInputInvoiceU8cDTO> fcInputInvoiceDTOList);
}
