/*
 * Handles receivable expense adjustment bills. It saves a header with its detail rows after
 * checking each referenced receivable expense, queries one bill or a page of bills, and runs batch
 * delete, submit-to-OA and cancel-OA. The stored check status decides which actions are allowed.
 * Unchecked bills can be edited, deleted and submitted; a submit moves the bill to CHECKING and
 * stores the OA id; cancel terminates the OA flow and returns it to UNCHECKED; a CHECKED bill only
 * accepts a new remark. Submitting first fills an Excel template with the details and uploads it,
 * then sends the file path plus the form data to OA. Batch actions run per id and collect failures
 * instead of stopping.
 */
package com.valsalin.fc.service.business.ar;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.TemplateExportParams;
import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valsalin.cus.vo.CustomerVO;
import com.valsalin.fc.api.model.vo.FcBasicsBatchVO;
import com.valsalin.fc.api.model.vo.ar.FcArExpenseAdjustDetailVO;
import com.valsalin.fc.api.model.vo.ar.FcArExpenseAdjustVO;
import com.valsalin.fc.dao.repository.ar.FcArExpenseAdjustDetailService;
import com.valsalin.fc.dao.repository.ar.FcArExpenseAdjustService;
import com.valsalin.fc.dao.repository.impl.FcArExpenseServiceImpl;
import com.valsalin.fc.model.dto.ar.ArExpenseAdjustDetailColumnDTO;
import com.valsalin.fc.model.dto.ar.ArExpenseAdjustDetailListDTO;
import com.valsalin.fc.model.dto.ar.CovertQueryParamDTO;
import com.valsalin.fc.model.dto.ar.ExpenseAdjustColumnDTO;
import com.valsalin.fc.model.dto.ar.FcArExpenseAdjustDetailsDTO;
import com.valsalin.fc.model.dto.ar.FcArExpenseAdjustSaveDTO;
import com.valsalin.fc.model.dto.ar.FcArExpenseAdjustSubmitOaDTO;
import com.valsalin.fc.model.dto.ar.QueryArExpenseAdjustDetailDTO;
import com.valsalin.fc.model.dto.ar.QueryExpenseAdjustDTO;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.entity.ar.FcArExpenseAdjust;
import com.valsalin.fc.model.entity.ar.FcArExpenseAdjustDetail;
import com.valsalin.fc.model.enums.FcArExpenseAdjustEnum;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.fc.service.adapter.CusAdapter;
import com.valsalin.fc.service.adapter.mdm.MdmAdapter;
import com.valsalin.fc.service.adapter.oa.OaAdapter;
import com.valsalin.fc.service.config.FcPropertyConfig;
import com.valsalin.fc.service.page.PageResult;
import com.valsalin.fc.service.util.AcquireBillNoUtil;
import com.valsalin.fc.service.util.AssertUtils;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.fc.service.util.BigDecimalUtils;
import com.valsalin.fc.service.util.CovertQueryParamUtil;
import com.valsalin.fc.service.util.DateUtil;
import com.valsalin.fc.service.util.FileUploadUtil;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.util.BigDecimalUtil;
import com.valsalin.mdm.api.model.vo.company.CompanyVO;

import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * 应收费用调整单
 *
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class FcArExpenseAdjustBiz {

    /**
     * Supplies ids for new headers and for every detail row built on save.
     */
    private final IdSequenceGenerator idSequenceGenerator;
    private final FcArExpenseAdjustDetailService fcArExpenseAdjustDetailService;
    /**
     * Used only to load the receivable expenses that detail rows point at, inside
     * verifyForSaveOrUpdate.
     */
    private final FcArExpenseServiceImpl fcArExpenseService;
    private final FcArExpenseAdjustService fcArExpenseAdjustService;
    private final AcquireBillNoUtil acquireBillNoUtil;
    /**
     * Stamps audit system values: the insert variant for new rows, the update variant before each
     * partial update.
     */
    private final BaseDaoInitialService baseDaoInitialService;
    private final CusAdapter cusAdapter;
    private final MdmAdapter mdmAdapter;
    private final GateWayWebAuthService gateWayWebAuthService;
    private final OaAdapter oaAdapter;
    /**
     * Provides the OA form template type under key "EXPENSE_ADJUST", the local upload directory
     * for the generated workbook, and the Excel template name.
     */
    private final FcPropertyConfig config;
    /**
     * Downloads the Excel template to a local path and uploads the filled workbook, returning the
     * path that is sent to OA.
     */
    private final FileUploadUtil fileUploadUtil;

    /**
     * Saves a new bill or updates an existing one and returns its id. verifyForSaveOrUpdate runs
     * first and writes customer and company names into dto, so getFcArExpenseAdjust copies those
     * enriched values onto the entity. Any failed Assert throws IllegalArgumentException before
     * anything is written.
     */
    @LogAnnotation
    public Long fcArExpenseAdjustSave(FcArExpenseAdjustSaveDTO dto) {
        //校验
        verifyForSaveOrUpdate(dto);
        //转换
        FcArExpenseAdjust fcArExpenseAdjust = getFcArExpenseAdjust(dto);
        // The status here comes from the stored bill when dto has an id, and new bills are always
        // UNCHECKED, so a client cannot select this branch by sending a status.
        if(StringUtils.equalsIgnoreCase(FcArExpenseAdjustEnum.CheckStatusEnum.CHECKED.getCode(), fcArExpenseAdjust.getCheckStatus())){
            //已审核特殊处理
            FcArExpenseAdjust adjust = new FcArExpenseAdjust();
            adjust.setRemark(dto.getRemark());
            adjust.setId(fcArExpenseAdjust.getId());
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(adjust);
            fcArExpenseAdjustService.updateById(adjust);
        }else{
            // Detail rows are rebuilt from the request with new ids on every save.
            // saveOrUpdateExpenseAdjust receives the whole list together with the header, or an
            // empty list when the request has no details.
            List<FcArExpenseAdjustDetail> detailList = getFcArExpenseAdjustDetailList(dto, fcArExpenseAdjust);
            fcArExpenseAdjustService.saveOrUpdateExpenseAdjust(fcArExpenseAdjust, detailList);
        }
        //内部日志记录
        InnerLog.addLog(fcArExpenseAdjust.getId(), "应收费用调整单-保存", InnerLogTypeEnum.FC_AR_EXPENSE_ADJUST.getCode(), null, "保存");
        // For a new bill this is the id generated in getFcArExpenseAdjust.
        return fcArExpenseAdjust.getId();
    }

    /**
     * Turns each request detail into an entity. Properties are copied by name, then each row gets
     * a new id, the parent id linking it to the header, and insert audit values. Returns an empty
     * list for a null or empty request list.
     */
    private List<FcArExpenseAdjustDetail> getFcArExpenseAdjustDetailList(FcArExpenseAdjustSaveDTO dto, FcArExpenseAdjust fcArExpenseAdjust) {
        List<FcArExpenseAdjustDetail> detailList = new ArrayList<>();
        if(CollUtil.isNotEmpty(dto.getAdjustDetailsDTOList())){
            dto.getAdjustDetailsDTOList().stream().forEach(a -> {
                FcArExpenseAdjustDetail adjustDetail = new FcArExpenseAdjustDetail();
                BeanUtil.copyProperties(a, adjustDetail);
                adjustDetail.setId(idSequenceGenerator.generateId(FcArExpenseAdjustDetail.class));
                adjustDetail.setFcArExpenseAdjustId(fcArExpenseAdjust.getId());
                baseDaoInitialService.initialInsertBaseDaoSystemValue(adjustDetail);
                detailList.add(adjustDetail);
            });
        }
        return detailList;
    }

    /**
     * Builds the header entity from the request. With an id, the stored bill must exist and its
     * check status replaces whatever the request carried; a checked bill returns early with only
     * remark and status set on top of the copied fields. Without an id, a new id, a bill number
     * from AcquireBillNoUtil and UNCHECKED status are assigned.
     */
    private FcArExpenseAdjust getFcArExpenseAdjust(FcArExpenseAdjustSaveDTO dto) {
        FcArExpenseAdjust fcArExpenseAdjust = new FcArExpenseAdjust();
        BeanUtil.copyProperties(dto, fcArExpenseAdjust);
        // adjustDate is set explicitly from DateUtil.getDate of the request value, overriding
        // whatever copyProperties placed there.
        fcArExpenseAdjust.setAdjustDate(DateUtil.getDate(dto.getAdjustDate()));
        if (ObjectUtil.isNotNull(dto.getId())) {
            FcArExpenseAdjust oldFcArExpenseAdjust = fcArExpenseAdjustService.getById(dto.getId());
            Assert.isTrue(ObjectUtil.isNotNull(oldFcArExpenseAdjust), "调整单不存在");
            // The id comes from the stored row, which was looked up by dto.getId().
            fcArExpenseAdjust.setId(oldFcArExpenseAdjust.getId());
            if(StringUtils.equalsIgnoreCase(FcArExpenseAdjustEnum.CheckStatusEnum.CHECKED.getCode(), oldFcArExpenseAdjust.getCheckStatus())){
                fcArExpenseAdjust.setRemark(dto.getRemark());
                fcArExpenseAdjust.setCheckStatus(oldFcArExpenseAdjust.getCheckStatus());
                return fcArExpenseAdjust;
            }
            fcArExpenseAdjust.setCheckStatus(oldFcArExpenseAdjust.getCheckStatus());
            // Update audit values are stamped only on the unchecked path; the checked path gets
            // them in fcArExpenseAdjustSave instead.
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcArExpenseAdjust);
        } else {
            fcArExpenseAdjust.setId(idSequenceGenerator.generateId(FcArExpenseAdjust.class));
            // A bill number is assigned only when the bill is created.
            fcArExpenseAdjust.setBillNo(acquireBillNoUtil.getFcArExpenseAdjustBillNo());
            fcArExpenseAdjust.setCheckStatus(FcArExpenseAdjustEnum.CheckStatusEnum.UNCHECKED.getCode());
            baseDaoInitialService.initialInsertBaseDaoSystemValue(fcArExpenseAdjust);

        }
        return fcArExpenseAdjust;
    }

    /**
     * Validates a save request and enriches dto in place. Customer and company must exist, and
     * their code, name and the customer's department are written back to dto, so the header stores
     * master-data values rather than client ones. Each detail's expense must exist and pass every
     * assert; the first failure throws with the expense bill number in the message.
     */
    private void verifyForSaveOrUpdate(FcArExpenseAdjustSaveDTO dto) {
        ApiResponse<CustomerVO> apiResponse = cusAdapter.queryCustomerInfo(dto.getCusCustomerId());
        // An unsuccessful customer call fails with its description; a successful call with no
        // content fails on the next check.
        Assert.isTrue(apiResponse.isSuccess(), "查询客户信息失败:" + apiResponse.getDesc());
        CustomerVO customerVO = apiResponse.getContent();
        Assert.isTrue(ObjectUtil.isNotNull(customerVO), "客户不存在");
        dto.setCusCustomerCode(customerVO.getCustomerCode());
        dto.setCusCustomerName(customerVO.getCustomerName());
        dto.setCusCustomerCauseDeptId(customerVO.getMdmDepartmentId());
        dto.setCusCustomerCauseDeptName(customerVO.getMdmDepartmentName());
        CompanyVO companyVO = mdmAdapter.queryCompanyDetail(dto.getMdmBelongCompanyId());
        Assert.isTrue(ObjectUtil.isNotNull(companyVO), "所属公司不存在");
        dto.setMdmBelongCompanyName(companyVO.getCompanyName());
        if (CollUtil.isNotEmpty(dto.getAdjustDetailsDTOList())) {
            for (FcArExpenseAdjustDetailsDTO adjustDetailsDTO : dto.getAdjustDetailsDTOList()) {
                FcArExpense arExpense = fcArExpenseService.getById(adjustDetailsDTO.getFcArExpenseId());
                Assert.isTrue(ObjectUtil.isNotNull(arExpense), "应收费用不存在");
                // Only expenses whose isHistoryOrder is "0" pass; the message names the others as
                // history-order expenses.
                Assert.isTrue(StringUtils.equalsIgnoreCase(arExpense.getIsHistoryOrder(), "0"), "请勿添加历史订单的应收费用,费用编号:" + arExpense.getBillNo());
                // settlementWay must be "2"; the message calls other values non-monthly
                // settlement.
                Assert.isTrue(StringUtils.equalsIgnoreCase(arExpense.getSettlementWay(), "2"), "请勿添加非月结的应收费用,费用编号:" + arExpense.getBillNo());
                // Compares the two ids as strings, so the expense's settlement object must be this
                // bill's customer.
                Assert.isTrue(StringUtils.equalsIgnoreCase(dto.getCusCustomerId().toString(), arExpense.getSettlementId().toString()), "应收费用结算对象与调整单客户不一致,费用编号:" + arExpense.getBillNo());
                // settlementType must be "1", which the message names as the customer type.
                Assert.isTrue(StringUtils.equalsIgnoreCase("1", arExpense.getSettlementType()), "应收费用结算对象类型不是客户类型,费用编号:" + arExpense.getBillNo());
                Assert.isTrue(StringUtils.equalsIgnoreCase(dto.getCurrency(), arExpense.getCurrency()), "应收费用币别与调整单币别不一致,费用编号:" + arExpense.getBillNo());
                // Any detail row already stored for this bill id and expense id rejects the
                // request, so an expense can be added to a bill only once.
                List<FcArExpenseAdjustDetail> adjustDetailList = fcArExpenseAdjustDetailService.selectByAdjustIdAndExpenseId(dto.getId(), adjustDetailsDTO.getFcArExpenseId());
                Assert.isTrue(CollUtil.isEmpty(adjustDetailList), "应收费用:" + arExpense.getBillNo() + "已加入调整单,请勿重复加入");
                // Recomputes the client's figures for the adjust type and asserts that they match.
                // Price adjustment example: afterAdjustSettlementPrice 12.5 and settlementQty 10
                // give afterAdjustSettlementMoney 125. With settlementMoney 100 and
                // alreadyAdjustMoney 10, thisTimeAdjustMoney must be 125 - 110 = 15.
                if (StringUtils.equalsIgnoreCase(dto.getAdjustType(), FcArExpenseAdjustEnum.AdjustTypeEnum.ADJUST_PRICE.getCode())) {
                    BigDecimal afterAdjustSettlementMoney = BigDecimalUtils.getValue(BigDecimalUtil.multiply
                            (adjustDetailsDTO.getAfterAdjustSettlementPrice(), arExpense.getSettlementQty()));
                    Assert.isTrue(BigDecimalUtils.equal(afterAdjustSettlementMoney, adjustDetailsDTO.getAfterAdjustSettlementMoney()), "调整后结算金额计算错误");
                    BigDecimal thisTimeAdjustMoney = BigDecimalUtils.getValue(BigDecimalUtil.subtract(afterAdjustSettlementMoney, arExpense.getAlreadyAdjustMoney().add(arExpense.getSettlementMoney())));
                    Assert.isTrue(BigDecimalUtils.equal(thisTimeAdjustMoney, adjustDetailsDTO.getThisTimeAdjustMoney()), "本次调整金额计算错误");
                } else if (StringUtils.equalsIgnoreCase(dto.getAdjustType(), FcArExpenseAdjustEnum.AdjustTypeEnum.ADJUST_MONEY.getCode())) {
                    BigDecimal afterAdjustSettlementMoney = arExpense.getSettlementMoney().add(arExpense.getAlreadyAdjustMoney()).add(adjustDetailsDTO.getThisTimeAdjustMoney());
                    Assert.isTrue(BigDecimalUtils.equal(afterAdjustSettlementMoney, adjustDetailsDTO.getAfterAdjustSettlementMoney()), "调整后结算金额计算错误");
                    BigDecimal thisTimeAdjustMoney = BigDecimalUtils.getValue(BigDecimalUtil.subtract(afterAdjustSettlementMoney, arExpense.getAlreadyAdjustMoney().add(arExpense.getSettlementMoney())));
                    Assert.isTrue(BigDecimalUtils.equal(thisTimeAdjustMoney, adjustDetailsDTO.getThisTimeAdjustMoney()), "本次调整金额计算错误");
                    BigDecimal afterAdjustSettlementPrice = BigDecimalUtils.getValue(BigDecimalUtil.divide(afterAdjustSettlementMoney, arExpense.getSettlementQty()), "4");
                    Assert.isTrue(BigDecimalUtils.equal(afterAdjustSettlementPrice, adjustDetailsDTO.getAfterAdjustSettlementPrice()), "调整后结算单价计算错误");
                }
            }
        }
    }

    /**
     * Loads one bill for display. The header is copied to a VO, and the details from
     * queryExpenseAdjustDetailList are converted to detail VOs. A missing id or a missing bill
     * fails the Assert.
     */
    public FcArExpenseAdjustVO queryExpenseAdjustDetail(QueryExpenseAdjustDTO dto) {
        Assert.isTrue(ObjectUtil.isNotNull(dto.getId()), "调整单ID不能为空");
        FcArExpenseAdjust fcArExpenseAdjust = fcArExpenseAdjustService.getById(dto.getId());
        Assert.isTrue(ObjectUtil.isNotNull(fcArExpenseAdjust), "调整单不存在");
        FcArExpenseAdjustVO arExpenseAdjustVO = new FcArExpenseAdjustVO();
        BeanUtil.copyProperties(fcArExpenseAdjust, arExpenseAdjustVO);
        List<QueryArExpenseAdjustDetailDTO> arExpenseAdjustDetailDTOList = fcArExpenseAdjustDetailService.queryExpenseAdjustDetailList(dto.getId());
        List<FcArExpenseAdjustDetailVO> detailVOList = BeanConvertUtil.convertList(arExpenseAdjustDetailDTOList, FcArExpenseAdjustDetailVO.class);
        // Prices pass "4" to BigDecimalUtils.getValue while money fields use its one-argument
        // form, the same pairing used in the save checks.
        arExpenseAdjustVO.setAdjustPrice(BigDecimalUtils.getValue(arExpenseAdjustVO.getAdjustPrice(), "4"));
        arExpenseAdjustVO.setAdjustMoney(BigDecimalUtils.getValue(arExpenseAdjustVO.getAdjustMoney()));
        if (CollUtil.isNotEmpty(detailVOList)) {
            detailVOList.stream().forEach(a -> {
                a.setThisTimeAdjustMoney(BigDecimalUtils.getValue(a.getThisTimeAdjustMoney()));
                a.setAfterAdjustSettlementMoney(BigDecimalUtils.getValue(a.getAfterAdjustSettlementMoney()));
                a.setAfterAdjustSettlementPrice(BigDecimalUtils.getValue(a.getAfterAdjustSettlementPrice(), "4"));
                a.setSettlementPrice(BigDecimalUtils.getValue(a.getSettlementPrice(), "4"));
                a.setSettlementMoney(BigDecimalUtils.getValue(a.getSettlementMoney()));
                a.setAlreadyAdjustMoney(BigDecimalUtils.getValue(a.getAlreadyAdjustMoney()));
                a.setPsCounterPrice(BigDecimalUtils.getValue(a.getPsCounterPrice()));
                a.setPsSupplyPrice(BigDecimalUtils.getValue(a.getPsSupplyPrice()));
                a.setOrderMoney(BigDecimalUtils.getValue(a.getOrderMoney()));
                a.setBeforeDiscountMoney(BigDecimalUtils.getValue(a.getBeforeDiscountMoney()));
                a.setDiscountMoney(BigDecimalUtils.getValue(a.getDiscountMoney()));
                a.setDiscount(BigDecimalUtils.getValue(a.getDiscount()));
            });
        }
        arExpenseAdjustVO.setDetailVOList(detailVOList);
        return arExpenseAdjustVO;
    }


    /**
     * Pages bills matching dto. covertQueryDTO must run first, since it fills the split list
     * fields inside dto that the later queries receive.
     */
    public PageResult queryPageExpenseAdjust(QueryExpenseAdjustDTO dto) {
        Page<FcArExpenseAdjust> page = new Page(dto.getPageNum(), dto.getPageSize());
        covertQueryDTO(dto);
        // True means detail filters were given but no detail matched, so an empty page is returned
        // without querying headers.
        if (selectAdjustSubData(dto)) {
            return new PageResult(dto.getPageNum(), dto.getPageSize(), page.getTotal()).setData(new ArrayList<>());
        }

        // dto.adjustIdList may now include ids added by selectAdjustSubData.
        IPage<FcArExpenseAdjust> iPage = fcArExpenseAdjustService.queryPageExpenseAdjust(page, dto);
        List<FcArExpenseAdjustVO> list = BeanConvertUtil.convertList(iPage.getRecords(), FcArExpenseAdjustVO.class);
        return new PageResult(dto.getPageNum(), dto.getPageSize(), page.getTotal()).setData(list);
    }

    /**
     * Applies the detail-level filters: order code, SKU, expense bill number, source bill,
     * salesman and expense id. When any is set, the matching adjust ids are merged into
     * dto.adjustIdList, or appended to a list the caller already supplied. Returns true only when
     * such filters matched no bill; without them it returns false and leaves dto as it was.
     */
    public boolean selectAdjustSubData(QueryExpenseAdjustDTO dto) {
        if (StringUtils.isNotBlank(dto.getCustomerOrderCode()) || StringUtils.isNotBlank(dto.getPsSkuCode()) || StringUtils.isNotBlank(dto.getExpenseBillNo())
                || StringUtils.isNotBlank(dto.getSourceBillNo()) || StringUtils.isNotBlank(dto.getPsSkuName()) || CollUtil.isNotEmpty(dto.getOrgSalesmanId())
                || StringUtils.isNotEmpty(dto.getOrgSalesmanName())|| CollUtil.isNotEmpty(dto.getMdmExpenseId())) {
            // When called from queryPageExpenseAdjust, dto already holds the split lists built by
            // covertQueryDTO.
            List<Long> adjustIdList = fcArExpenseAdjustDetailService.selectByQueryExpenseAdjustDTO(dto);
            if (CollUtil.isEmpty(adjustIdList)) {
                return true;
            }
            if(CollUtil.isEmpty(dto.getAdjustIdList())){
                dto.setAdjustIdList(adjustIdList);
            }else{
                // Appends to the caller's own list, so an id already present can appear twice.
                dto.getAdjustIdList().addAll(adjustIdList);
            }
        }
        return false;
    }

    /**
     * For each filled text filter, CovertQueryParamUtil splits the raw input into a list and an
     * isUnion flag, and both are stored back on dto. Blank filters leave their list fields
     * untouched.
     */
    public void covertQueryDTO(QueryExpenseAdjustDTO dto) {
        if (StringUtils.isNotBlank(dto.getBillNo())) {
            CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getBillNo());
            dto.setBillNoList(queryParamDTO.getSplitList());
            dto.setBillNoIsUnion(queryParamDTO.getIsUnion());
        }
        if (StringUtils.isNotBlank(dto.getCusCustomerName())) {
            CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getCusCustomerName());
            dto.setCusCustomerNameList(queryParamDTO.getSplitList());
            dto.setCusCustomerNameIsUnion(queryParamDTO.getIsUnion());
        }
        if (StringUtils.isNotBlank(dto.getCusCustomerCode())) {
            CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getCusCustomerCode());
            dto.setCusCustomerCodeList(queryParamDTO.getSplitList());
            dto.setCusCustomerCodeIsUnion(queryParamDTO.getIsUnion());
        }
        if (StringUtils.isNotBlank(dto.getCustomerOrderCode())) {
            CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getCustomerOrderCode());
            dto.setCustomerOrderCodeList(queryParamDTO.getSplitList());
            dto.setCustomerOrderCodeIsUnion(queryParamDTO.getIsUnion());
        }
        if (StringUtils.isNotBlank(dto.getPsSkuCode())) {
            CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getPsSkuCode());
            dto.setPsSkuCodeList(queryParamDTO.getSplitList());
            dto.setPsSkuCodeIsUnion(queryParamDTO.getIsUnion());
        }
        if (StringUtils.isNotBlank(dto.getExpenseBillNo())) {
            CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getExpenseBillNo());
            dto.setExpenseBillNoList(queryParamDTO.getSplitList());
            dto.setExpenseBillNoIsUnion(queryParamDTO.getIsUnion());
        }
        if (StringUtils.isNotBlank(dto.getSourceBillNo())) {
            CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getSourceBillNo());
            dto.setSourceBillNoList(queryParamDTO.getSplitList());
            dto.setSourceBillNoIsUnion(queryParamDTO.getIsUnion());
        }
        if (StringUtils.isNotBlank(dto.getSubmitUserName())) {
            CovertQueryParamDTO queryParamDTO = CovertQueryParamUtil.covertQueryParam(dto.getSubmitUserName());
            dto.setSubmitUserNameList(queryParamDTO.getSplitList());
            dto.setSubmitUserNameIsUnion(queryParamDTO.getIsUnion());
        }
    }

    /**
     * Soft-deletes each id independently. A missing id or a refused delete is recorded with its
     * message and the loop continues. The result counts total as the request list size, errors as
     * recorded ids and success as their difference, so a duplicated id is counted twice.
     */
    public FcBasicsBatchVO expenseAdjustBatchDelete(QueryExpenseAdjustDTO dto) {
        Assert.isTrue(CollUtil.isNotEmpty(dto.getAdjustIdList()), "调整单ID集合不能为空");
        List<Long> errorIds = Lists.newArrayList();
        List<FcBasicsBatchVO.ErrorMessage> errorMessageList = new ArrayList<>();
        for (Long id : dto.getAdjustIdList()) {
            FcArExpenseAdjust expenseAdjust = fcArExpenseAdjustService.getById(id);
            if (ObjectUtil.isNull(expenseAdjust)) {
                suppErrorMessage(errorIds, errorMessageList, id, "", "数据不存在");
                continue;
            }
            try {
                // Throws for CHECKING or CHECKED bills, and the exception message becomes the
                // error entry.
                expenseAdjustDelete(expenseAdjust);
            } catch (Exception e) {
                e.printStackTrace();
                if (log.isDebugEnabled()) {
                    log.debug("应收费用调整单删除失败,单号={},失败原因={}", expenseAdjust.getBillNo(), e.getMessage());
                }
                suppErrorMessage(errorIds, errorMessageList, id, expenseAdjust.getBillNo(), e.getMessage());

            }
        }
        FcBasicsBatchVO basicsBatchVO = new FcBasicsBatchVO(errorIds, errorMessageList);
        basicsBatchVO.setTotal(dto.getAdjustIdList().size());
        basicsBatchVO.setErrorTotal(errorIds.size());
        basicsBatchVO.setSuccessTotal(basicsBatchVO.getTotal() - basicsBatchVO.getErrorTotal());
        basicsBatchVO.setIsBatch(true);
        return basicsBatchVO;
    }

    /**
     * Cancels the OA approval for each id, with the same per-id error collection and totals as the
     * batch delete.
     */
    public FcBasicsBatchVO expenseAdjustBatchCancelOa(QueryExpenseAdjustDTO dto) {
        Assert.isTrue(CollUtil.isNotEmpty(dto.getAdjustIdList()), "调整单ID集合不能为空");
        List<Long> errorIds = Lists.newArrayList();
        List<FcBasicsBatchVO.ErrorMessage> errorMessageList = new ArrayList<>();
        for (Long id : dto.getAdjustIdList()) {
            FcArExpenseAdjust expenseAdjust = fcArExpenseAdjustService.getById(id);
            if (ObjectUtil.isNull(expenseAdjust)) {
                suppErrorMessage(errorIds, errorMessageList, id, "", "数据不存在");
                continue;
            }
            try {
                expenseAdjustCancelOa(expenseAdjust);
            } catch (Exception e) {
                e.printStackTrace();
                if (log.isDebugEnabled()) {
                    log.debug("应收费用调整单撤销OA失败,单号={},失败原因={}", expenseAdjust.getBillNo(), e.getMessage());
                }
                suppErrorMessage(errorIds, errorMessageList, id, expenseAdjust.getBillNo(), e.getMessage());

            }
        }
        FcBasicsBatchVO basicsBatchVO = new FcBasicsBatchVO(errorIds, errorMessageList);
        basicsBatchVO.setTotal(dto.getAdjustIdList().size());
        basicsBatchVO.setErrorTotal(errorIds.size());
        basicsBatchVO.setSuccessTotal(basicsBatchVO.getTotal() - basicsBatchVO.getErrorTotal());
        basicsBatchVO.setIsBatch(true);
        return basicsBatchVO;
    }

    /**
     * Only a CHECKING bill can be cancelled. The OA flow is terminated first; if that call fails,
     * the status is left unchanged and the error is rethrown as IllegalArgumentException. After
     * success the status goes back to UNCHECKED, so the bill can be edited and submitted again.
     */
    private void expenseAdjustCancelOa(FcArExpenseAdjust expenseAdjust){
        if (!StringUtils.equalsIgnoreCase(FcArExpenseAdjustEnum.CheckStatusEnum.CHECKING.getCode(), expenseAdjust.getCheckStatus())) {
            throw new IllegalArgumentException("调整单审核状态不允许撤销OA!");
        }
        // The current login user from the gateway auth service is sent to OA serialized as JSON.
        LoginUserInfo user = gateWayWebAuthService.getCurrentLoginUserInfo();
        try {
            oaAdapter.terminateWorkFlow(expenseAdjust.getOaId(), JSONObject.toJSONString(user));
        } catch (Exception e) {
            e.printStackTrace();
            if (log.isDebugEnabled()) {
                log.debug("应收费用调用OA服务失败{},编号{}", e.getMessage(), expenseAdjust.getBillNo());
            }
            throw new IllegalArgumentException("调用OA服务失败:" + e.getMessage());
        }
        // A partial entity with only id and status, so other columns are not overwritten.
        FcArExpenseAdjust adjust = new FcArExpenseAdjust();
        adjust.setId(expenseAdjust.getId());
        adjust.setCheckStatus(FcArExpenseAdjustEnum.CheckStatusEnum.UNCHECKED.getCode());
        baseDaoInitialService.initialUpdateBaseDaoSystemValue(adjust);
        fcArExpenseAdjustService.expenseAdjustCancelOa(adjust);
        InnerLog.addLog(expenseAdjust.getId(), "撤销审批", InnerLogTypeEnum.FC_AR_EXPENSE_ADJUST.getCode(), null, "撤销审批");
    }

    /**
     * Allowed for any status except CHECKING and CHECKED. Sets isDelete to 1 through updateById
     * rather than removing the row; detail rows are not touched here.
     */
    private void expenseAdjustDelete(FcArExpenseAdjust expenseAdjust) {
        if (!StringUtils.equalsIgnoreCase(FcArExpenseAdjustEnum.CheckStatusEnum.CHECKING.getCode(), expenseAdjust.getCheckStatus()) &&
                !StringUtils.equalsIgnoreCase(FcArExpenseAdjustEnum.CheckStatusEnum.CHECKED.getCode(), expenseAdjust.getCheckStatus())) {
            FcArExpenseAdjust adjust = new FcArExpenseAdjust();
            adjust.setId(expenseAdjust.getId());
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(adjust);
            adjust.setIsDelete(1);
            fcArExpenseAdjustService.updateById(adjust);
            InnerLog.addLog(expenseAdjust.getId(), "删除", InnerLogTypeEnum.FC_AR_EXPENSE_ADJUST.getCode(), null, "删除");
            return;
        }
        throw new IllegalArgumentException("调整单审核状态不允许删除!");
    }

    /**
     * Records one failure: the id goes into errorIds, and a message entry carries the bill number
     * (empty when the bill was not found).
     */
    private void suppErrorMessage(List<Long> errorIds, List<FcBasicsBatchVO.ErrorMessage> errorMessageList, Long id, String billNo, String errorMsg) {
        errorIds.add(id);
        FcBasicsBatchVO.ErrorMessage errorMessage = new FcBasicsBatchVO.ErrorMessage();
        errorMessage.setId(id);
        errorMessage.setBillNo(billNo);
        errorMessage.setMessage(errorMsg);
        errorMessageList.add(errorMessage);
    }

    /**
     * Submits each bill to OA, with the same error collection and totals as the other batch
     * methods. The request's DingDing department id is set on each loaded entity before
     * submitting. It only reaches the OA form and is not saved by the update in
     * expenseAdjustSubmitOa.
     */
    public FcBasicsBatchVO expenseAdjustBatchSubmitOa(QueryExpenseAdjustDTO dto) {
        Assert.isTrue(CollUtil.isNotEmpty(dto.getAdjustIdList()), "调整单ID集合不能为空");
        List<Long> errorIds = Lists.newArrayList();
        List<FcBasicsBatchVO.ErrorMessage> errorMessageList = new ArrayList<>();
        for (Long id : dto.getAdjustIdList()) {
            FcArExpenseAdjust expenseAdjust = fcArExpenseAdjustService.getById(id);
            if (ObjectUtil.isNull(expenseAdjust)) {
                suppErrorMessage(errorIds, errorMessageList, id, "", "数据不存在");
                continue;
            }
            try {
                expenseAdjust.setDingDingDeptId(dto.getDingDingDeptId());
                expenseAdjustSubmitOa(expenseAdjust);
            } catch (Exception e) {
                e.printStackTrace();
                if (log.isDebugEnabled()) {
                    log.debug("应收费用调整单提交OA失败,单号={},失败原因={}", expenseAdjust.getBillNo(), e.getMessage());
                }
                suppErrorMessage(errorIds, errorMessageList, id, expenseAdjust.getBillNo(), e.getMessage());
            }

        }
        FcBasicsBatchVO basicsBatchVO = new FcBasicsBatchVO(errorIds, errorMessageList);
        basicsBatchVO.setTotal(dto.getAdjustIdList().size());
        basicsBatchVO.setErrorTotal(errorIds.size());
        basicsBatchVO.setSuccessTotal(basicsBatchVO.getTotal() - basicsBatchVO.getErrorTotal());
        basicsBatchVO.setIsBatch(true);
        return basicsBatchVO;
    }


    /**
     * Rejects CHECKING or CHECKED bills and bills without detail rows; these messages reach the
     * batch result unchanged. Then it creates the OA flow, and only after that marks the bill
     * CHECKING with the returned OA id, submit time and submitter name. Any failure in that second
     * part, including file generation or upload, is rethrown as "调用OA服务失败" plus the cause.
     */
    private void expenseAdjustSubmitOa(FcArExpenseAdjust expenseAdjust) {
        if (StringUtils.equalsIgnoreCase(FcArExpenseAdjustEnum.CheckStatusEnum.CHECKING.getCode(), expenseAdjust.getCheckStatus()) ||
                StringUtils.equalsIgnoreCase(FcArExpenseAdjustEnum.CheckStatusEnum.CHECKED.getCode(), expenseAdjust.getCheckStatus())) {
            throw new IllegalArgumentException("调整单审核状态不允许提交OA!");
        }
        // The same joined detail query used for display feeds both the Excel file and the OA form.
        List<QueryArExpenseAdjustDetailDTO> adjustDetailList = fcArExpenseAdjustDetailService.queryExpenseAdjustDetailList(expenseAdjust.getId());
        if(CollUtil.isEmpty(adjustDetailList)){
            throw new IllegalArgumentException("调整单应收费用明细不能为空");
        }
        try {
            LoginUserInfo userInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
            // createOaFlow reads the current user again for its own fields.
            String oaId = createOaFlow(expenseAdjust, adjustDetailList);
            FcArExpenseAdjust adjust = new FcArExpenseAdjust();
            adjust.setId(expenseAdjust.getId());
            adjust.setOaId(oaId);
            adjust.setOaSubmitTime(new Date());
            adjust.setSubmitUserName(userInfo.getName());
            adjust.setCheckStatus(FcArExpenseAdjustEnum.CheckStatusEnum.CHECKING.getCode());
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(adjust);
            fcArExpenseAdjustService.updateById(adjust);
            InnerLog.addLog(expenseAdjust.getId(), "提交OA审批", InnerLogTypeEnum.FC_AR_EXPENSE_ADJUST.getCode(), null, "提交OA审批");
        } catch (Exception e) {
            e.printStackTrace();
            if (log.isDebugEnabled()) {
                log.debug("应收费用调整单提交OA-调用服务失败{},编号{}", e.getMessage(), expenseAdjust.getBillNo());
            }
            throw new IllegalArgumentException("调用OA服务失败:" + e.getMessage());
        }
    }

    /**
     * Builds the OA form. uploadFile generates and uploads the workbook and sets excelPath and the
     * detail rows on submitOaDTO; header fields and the user's phone are added after that.
     * Currency is sent as its dictionary display value. The form is posted as JSON with the
     * configured template type, and the OA id is returned.
     */
    private String createOaFlow(FcArExpenseAdjust expenseAdjust, List<QueryArExpenseAdjustDetailDTO> detailList) {
        LoginUserInfo userInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        String templateType = config.getFormMap().get("EXPENSE_ADJUST");
        FcArExpenseAdjustSubmitOaDTO submitOaDTO = new FcArExpenseAdjustSubmitOaDTO();
        uploadFile(expenseAdjust, detailList, userInfo.getUserName(), submitOaDTO);
        submitOaDTO.setCusCustomerName(expenseAdjust.getCusCustomerName());
        submitOaDTO.setCusCustomerCode(expenseAdjust.getCusCustomerCode());
        submitOaDTO.setCurrency(mdmAdapter.selectDictValue(expenseAdjust.getCurrency(), "currencyType"));
        submitOaDTO.setCusCustomerCausedeptName(expenseAdjust.getCusCustomerCauseDeptName());
        submitOaDTO.setMdmBelongCompanyName(expenseAdjust.getMdmBelongCompanyName());
        submitOaDTO.setRemark(expenseAdjust.getRemark());
        // The same phone number fills both userMobile and phoneNumber.
        submitOaDTO.setUserMobile(userInfo.getPhoneNumber());
        submitOaDTO.setPhoneNumber(userInfo.getPhoneNumber());
        submitOaDTO.setDingDingDeptId(expenseAdjust.getDingDingDeptId());
        String formJson = JSONObject.toJSONString(submitOaDTO);
        return oaAdapter.createOaProcessConfig(formJson, templateType);
    }

    /**
     * Maps each detail field name to its Chinese column header. The field names match the keys of
     * the row maps built in generateExcelFile.
     */
    private ExpenseAdjustColumnDTO getTableColumnKey() {
        ExpenseAdjustColumnDTO tableKeyDTO = new ExpenseAdjustColumnDTO();
        ArExpenseAdjustDetailColumnDTO detailDTO = ArExpenseAdjustDetailColumnDTO.builder()
                .sourceBill("费用来源单据")
                .expenseBillNo("费用编号")
                .sourceBillNo("来源单据编号")
                .customerOrderCode("客户订单号")
                .psSkuName("规格名称")
                .psSkuCode("规格编码")
                .orgSalesmanName("业务员")
                .settlementQty("结算数量")
                .settlementPrice("结算单价")
                .settlementMoney("结算金额")
                .alreadyAdjustMoney("已调整金额")
                .thisTimeAdjustMoney("本次调整金额")
                .afterAdjustSettlementPrice("调整后结算单价")
                .afterAdjustSettlementMoney("调整后结算金额")
                .adjustReason("调整原因")
                .compositionSkuName("组合商品规格名称")
                .compositionSkuCode("组合商品规格编码")
                .billDate("业务日期")
                .checkTime("审核日期")
                .orderQty("订单数量")
                .psSupplyPrice("供货价")
                .orderMoney("订单金额")
                .sourceBillType("来源单据类型")
                .mdmExpenseName("费用名称")
                .psBrandName("品牌")
                .psSpuClassify("商品类型")
                .psSpuCode("商品编码")
                .psSpuName("商品名称")
                .isGift("是否赠品")
                .mcType("营销活动类型")
                .orderDifferenceQty("常规活动差异数量")
                .psUnit("单位")
                .psCounterPrice("专柜价")
                .discount("折扣")
                .beforeDiscountMoney("折前金额")
                .discountMoney("优惠金额")
                .currency("结算币别")
                .settlementWay("结算方式")
                .refundType("退款方式")
                .checkStatus("审核状态")
                .psBarCode("商品条码")
                .sourcePlatformName("来源平台名称")
                .expenseCreateTime("费用创建时间")
                .expenseCreateUserName("费用创建人")
                .orgSalesmanCauseDeptName("所属事业部")
                .orgSalesmanDeptName("所属子部门")
                .mdmBelongCompanyName("所属公司")
                .isAfterSale("是否售后")
                .invoiceStatus("开票状态")
                .ocOrderInfoCode("关联批发订单")
                .sgInResultNo("关联入库结果单")
                .sgOutResultNo("关联出库结果单")
                .build();
        tableKeyDTO.setExpenseAdjustDetailList(detailDTO);
        return tableKeyDTO;
    }


    /**
     * The local file name is uploadDir + "fcSheet-" + the current time to the millisecond +
     * ".xlsx", so submits in different milliseconds get different files. generateExcelFile must
     * run before the upload because it writes that file, and the uploaded path is what OA receives
     * as excelPath.
     */
    private void uploadFile(FcArExpenseAdjust adjust, List<QueryArExpenseAdjustDetailDTO> detailList, String userName, FcArExpenseAdjustSubmitOaDTO submitOaDTO) {
        String filePath = config.getUploadDir() + "fcSheet-" + DateUtil.getFormatDateStr(new Date(), "yyyyMMddHHmmssSSS") + ".xlsx";
        this.generateExcelFile(adjust, submitOaDTO, detailList, filePath);
        // Uploaded under the "fc/" prefix with the user's login name.
        String excelPath = fileUploadUtil.uploadExcelFile("fc/", filePath, userName);
        submitOaDTO.setExcelPath(excelPath);
    }


    /**
     * Fills two outputs from the same rows: the template data map for the workbook and the detail
     * list on submitOaDTO. Totals are summed from ZERO with BigDecimal::add, so a null amount in
     * any detail throws NullPointerException, which expenseAdjustSubmitOa then reports as an OA
     * failure.
     */
    private void generateExcelFile(FcArExpenseAdjust adjust, FcArExpenseAdjustSubmitOaDTO submitOaDTO,
                                   List<QueryArExpenseAdjustDetailDTO> detailList, String filePath) {
        BigDecimal settlementQtyTotal = detailList.stream().map(QueryArExpenseAdjustDetailDTO::getSettlementQty).reduce(BigDecimal.ZERO, BigDecimal::add);
        BigDecimal settlementMoneyTotal = detailList.stream().map(QueryArExpenseAdjustDetailDTO::getSettlementMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
        BigDecimal alreadyAdjustMoneyTotal = detailList.stream().map(QueryArExpenseAdjustDetailDTO::getAlreadyAdjustMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
        BigDecimal thisTimeAdjustMoneyTotal = detailList.stream().map(QueryArExpenseAdjustDetailDTO::getThisTimeAdjustMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
        BigDecimal afterAdjustSettlementMoneyTotal = detailList.stream().map(QueryArExpenseAdjustDetailDTO::getAfterAdjustSettlementMoney).reduce(BigDecimal.ZERO, BigDecimal::add);
        Map<String, Object> hashMap = Maps.newHashMap();
        hashMap.put("cusCustomerName", adjust.getCusCustomerName());
        hashMap.put("cusCustomerCode", adjust.getCusCustomerCode());
        hashMap.put("cusCustomerCausedeptName", adjust.getCusCustomerCauseDeptName());
        hashMap.put("currency", mdmAdapter.selectDictValue(adjust.getCurrency(), "currencyType"));
        hashMap.put("mdmBelongCompanyName", adjust.getMdmBelongCompanyName());
        // The header-level thisTimeAdjustMoney is the same total as thisTimeAdjustMoneyTotal
        // below.
        hashMap.put("thisTimeAdjustMoney", String.valueOf(BigDecimalUtils.getValue(thisTimeAdjustMoneyTotal,"2")));
        hashMap.put("remark", adjust.getRemark());
        //汇总
        hashMap.put("settlementQtyTotal", String.valueOf(BigDecimalUtils.getValue(settlementQtyTotal,"0")));
        hashMap.put("settlementMoneyTotal", String.valueOf(BigDecimalUtils.getValue(settlementMoneyTotal,"2")));
        hashMap.put("alreadyAdjustMoneyTotal", String.valueOf(BigDecimalUtils.getValue(alreadyAdjustMoneyTotal,"2")));
        hashMap.put("thisTimeAdjustMoneyTotal", String.valueOf(BigDecimalUtils.getValue(thisTimeAdjustMoneyTotal,"2")));
        hashMap.put("afterAdjustSettlementMoneyTotal", String.valueOf(BigDecimalUtils.getValue(afterAdjustSettlementMoneyTotal,"2")));

        List<Map<String, String>> mapList = Lists.newArrayList();

        // Each row becomes a map of display strings. Coded fields go through
        // mdmAdapter.selectDictValue with their dictionary type, one call per field per row.
        // Optional numbers become "" when null instead of the text "null".
        for (QueryArExpenseAdjustDetailDTO detail : detailList) {
            Map<String, String> detailsMap = new HashMap<>();
            detailsMap.put("sourceBill", mdmAdapter.selectDictValue(detail.getSourceBill(), "sales_source_bill"));
            detailsMap.put("expenseBillNo", detail.getExpenseBillNo());
            detailsMap.put("sourceBillNo", detail.getSourceBillNo());
            detailsMap.put("customerOrderCode", detail.getCustomerOrderCode());
            detailsMap.put("psSkuName", detail.getPsSkuName());
            detailsMap.put("psSkuCode", detail.getPsSkuCode());
            detailsMap.put("orgSalesmanName", detail.getOrgSalesmanName());
            detailsMap.put("settlementQty", String.valueOf(BigDecimalUtils.getValue(detail.getSettlementQty(),"0")));
            detailsMap.put("settlementPrice", String.valueOf(BigDecimalUtils.getValue(detail.getSettlementPrice(),"2")));
            detailsMap.put("settlementMoney", String.valueOf(BigDecimalUtils.getValue(detail.getSettlementMoney(),"2")));
            detailsMap.put("alreadyAdjustMoney", String.valueOf(BigDecimalUtils.getValue(detail.getAlreadyAdjustMoney(),"2")));
            detailsMap.put("thisTimeAdjustMoney", String.valueOf(BigDecimalUtils.getValue(detail.getThisTimeAdjustMoney(),"2")));
            // The adjusted price keeps the "4" format while the other prices use "2".
            detailsMap.put("afterAdjustSettlementPrice", String.valueOf(BigDecimalUtils.getValue(detail.getAfterAdjustSettlementPrice(),"4")));
            detailsMap.put("afterAdjustSettlementMoney", String.valueOf(BigDecimalUtils.getValue(detail.getAfterAdjustSettlementMoney(),"2")));
            detailsMap.put("adjustReason", detail.getAdjustReason());
            detailsMap.put("compositionSkuName", detail.getCompositionSkuName());
            detailsMap.put("compositionSkuCode", detail.getCompositionSkuCode());
            detailsMap.put("billDate", DateUtil.dateToDateString(detail.getBillDate(), "yyyy-MM-dd"));
            detailsMap.put("checkTime", DateUtil.dateToDateString(detail.getCheckTime(), "yyyy-MM-dd HH:mm:ss"));
            detailsMap.put("orderQty", ObjectUtil.isNull(detail.getOrderQty()) ? "" : String.valueOf(detail.getOrderQty()));
            detailsMap.put("psSupplyPrice", ObjectUtil.isNull(detail.getPsSupplyPrice()) ? "" : String.valueOf(BigDecimalUtils.getValue(detail.getPsSupplyPrice(),"2")));
            detailsMap.put("orderMoney", ObjectUtil.isNull(detail.getOrderMoney()) ? "" : String.valueOf(BigDecimalUtils.getValue(detail.getOrderMoney(),"2")));
            detailsMap.put("sourceBillType", mdmAdapter.selectDictValue(detail.getSourceBillType(), "incomeAllType"));
            detailsMap.put("mdmExpenseName", detail.getMdmExpenseName());
            detailsMap.put("psBrandName", detail.getPsBrandName());
            detailsMap.put("psSpuClassify", mdmAdapter.selectDictValue(detail.getPsSpuClassify(), "newcCassify"));
            detailsMap.put("psSpuCode", detail.getPsSpuCode());
            detailsMap.put("psSpuName", detail.getPsSpuName());
            detailsMap.put("isGift", mdmAdapter.selectDictValue(detail.getIsGift(), "is_gift"));
            detailsMap.put("mcType", mdmAdapter.selectDictValue(detail.getMcType(), "activityType"));
            detailsMap.put("orderDifferenceQty", ObjectUtil.isNull(detail.getOrderDifferenceQty()) ? "" : String.valueOf(detail.getOrderDifferenceQty()));
            detailsMap.put("psUnit", StringUtils.isEmpty(detail.getPsUnit()) ? "" :String.valueOf(detail.getPsUnit()));
            detailsMap.put("psCounterPrice", ObjectUtil.isNull(detail.getPsCounterPrice()) ? "" : String.valueOf(BigDecimalUtils.getValue(detail.getPsCounterPrice(),"2")));
            detailsMap.put("discount", ObjectUtil.isNull(detail.getDiscount()) ? "" : String.valueOf(BigDecimalUtils.getValue(detail.getDiscount(),"2")));
            detailsMap.put("beforeDiscountMoney", ObjectUtil.isNull(detail.getBeforeDiscountMoney()) ? "" : String.valueOf(BigDecimalUtils.getValue(detail.getBeforeDiscountMoney(),"2")));
            detailsMap.put("discountMoney", ObjectUtil.isNull(detail.getDiscountMoney()) ? "" : String.valueOf(BigDecimalUtils.getValue(detail.getDiscountMoney(),"2")));
            detailsMap.put("currency", mdmAdapter.selectDictValue(detail.getCurrency(), "currencyType"));
            detailsMap.put("settlementWay", mdmAdapter.selectDictValue(detail.getSettlementWay(), "settlementMethod"));
            detailsMap.put("refundType", mdmAdapter.selectDictValue(detail.getRefundType(), "refundType"));
            detailsMap.put("checkStatus", mdmAdapter.selectDictValue(detail.getCheckStatus(), "expense_check_status"));
            detailsMap.put("psBarCode", StringUtils.isEmpty(detail.getPsBarCode()) ? "" : detail.getPsBarCode());
            detailsMap.put("sourcePlatformName", detail.getSourcePlatformName());
            detailsMap.put("expenseCreateTime", DateUtil.dateToDateString(detail.getExpenseCreateTime(), "yyyy-MM-dd HH:mm:ss"));
            detailsMap.put("expenseCreateUserName", detail.getExpenseCreateUserName());
            detailsMap.put("orgSalesmanCauseDeptName", detail.getOrgSalesmanCauseDeptName());
            detailsMap.put("orgSalesmanDeptName", detail.getOrgSalesmanDeptName());
            detailsMap.put("mdmBelongCompanyName", detail.getMdmBelongCompanyName());
            detailsMap.put("isAfterSale", mdmAdapter.selectDictValue(detail.getIsAfterSale(), "is_after_sales"));
            detailsMap.put("invoiceStatus", mdmAdapter.selectDictValue(detail.getInvoiceStatus(), "sales_invoice_status"));
            detailsMap.put("ocOrderInfoCode", detail.getOcOrderInfoCode());
            detailsMap.put("sgInResultNo", detail.getSgInResultNo());
            detailsMap.put("sgOutResultNo", detail.getSgOutResultNo());
            mapList.add(detailsMap);
        }
        // The full row list goes to the template under this key, whatever its length.
        hashMap.put("expenseAdjustDetailList", mapList);

        // The OA form receives at most 500 rows. With 501 rows the flag is "1" and rows 0 to 499
        // are sent, while the workbook keeps all 501. Rows round-trip through JSON to become
        // ArExpenseAdjustDetailListDTO by matching key names.
        if (mapList.size() > 500) {
            submitOaDTO.setIsGreaterThanFiveHundred("1");
            List<Map<String, String>> resMapList = Lists.newArrayList();
            for (int i = 0; i < mapList.size() && i < 500; i++) {
                resMapList.add(mapList.get(i));
            }
            submitOaDTO.setExpenseAdjustDetailList(JSONObject.parseArray(JSONObject.toJSONString(resMapList), ArExpenseAdjustDetailListDTO.class));
        } else {
            submitOaDTO.setIsGreaterThanFiveHundred("0");
            submitOaDTO.setExpenseAdjustDetailList(JSONObject.parseArray(JSONObject.toJSONString(mapList), ArExpenseAdjustDetailListDTO.class));
        }

        // The template file is downloaded to filePath, loaded by easypoi as a template, filled
        // with hashMap, and written back over the same path. Exceptions here are logged and not
        // rethrown, and the caller proceeds to the upload.
        try {
            String sourceFileName = config.getExpenseAdjustTemplate();
            fileUploadUtil.downLoadFile(sourceFileName,filePath);
            TemplateExportParams params = new TemplateExportParams(filePath);
            Workbook workbook = ExcelExportUtil.exportExcel(params, hashMap);
            FileOutputStream fos = new FileOutputStream(filePath);
            workbook.write(fos);
            fos.close();
        } catch (Exception e) {
            log.error("调账单提交OA生成excel报表出错,{}", AssertUtils.getExceptionMsg(e));

        }
    }

}
