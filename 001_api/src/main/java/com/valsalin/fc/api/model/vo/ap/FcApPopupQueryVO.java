/*
 * Bundles the result lists of a payables popup query into one serializable object: expense
 * details, supplier party settlements, invoice rows and linked expense records.
 */
package com.valsalin.fc.api.model.vo.ap;

import com.valsalin.fc.api.model.vo.invoice.FcInputInvoiceExpenseDetailVO;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class FcApPopupQueryVO implements Serializable {

    /**
     * The serialization version is explicit, and altering it breaks deserialization of earlier
     * serialized instances.
     */
    private static final long serialVersionUID = 4851901975282650601L;

    /**
     * 费用单列表
     */
    private List<FcInputInvoiceExpenseDetailVO> apExpenseVOList;

    /**
     * 供应商参与方结算信息列表
     */
    private List<FcApExpenseInResultVO> apExpenseInResultVOList;

    /**
     * 应付开票信息列表
     */
    private List<FcApExpenseInvoiceVO> apExpenseInvoiceVOList;

    /**
     * 应付费用单 关联的应收费用单   类型：费用-费用
     */
    private List<FcApExpenseVO> fcApExpenseVOList;
}
