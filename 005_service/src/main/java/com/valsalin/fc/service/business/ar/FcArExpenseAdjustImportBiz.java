/*
 * Imports spreadsheet rows as receivable expense adjustment bills. saveEntity first has
 * selectImportData parse each row and batch-load customers, companies and receivable expenses.
 * Next, verifyParam checks the rows against those lists and merges the valid rows into one DTO per
 * group. Finally, saveImportData turns each merged DTO into a header with details and persists
 * them all in one call. The three lookup lists are filled in place and then read by the later
 * steps, so that order must hold. Rows that fail are returned as errors while the other groups are
 * still saved.
 */
package com.valsalin.fc.service.business.ar;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.valsalin.cus.model.dto.customer.CustomerQueryInfoDTO;
import com.valsalin.cus.vo.CustomerVO;
import com.valsalin.fc.dao.repository.impl.FcArExpenseServiceImpl;
import com.valsalin.fc.dao.repository.impl.ar.FcArExpenseAdjustDetailServiceImpl;
import com.valsalin.fc.dao.repository.impl.ar.FcArExpenseAdjustServiceImpl;
import com.valsalin.fc.model.dto.ar.FcArExpenseAdjustDetailsDTO;
import com.valsalin.fc.model.dto.ar.FcArExpenseAdjustImportDTO;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.entity.ar.FcArExpenseAdjust;
import com.valsalin.fc.model.entity.ar.FcArExpenseAdjustDetail;
import com.valsalin.fc.model.enums.FcArExpenseAdjustEnum;
import com.valsalin.fc.model.enums.FcArExpenseEnum;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.fc.service.adapter.CusAdapter;
import com.valsalin.fc.service.adapter.mdm.MdmAdapter;
import com.valsalin.fc.service.util.AcquireBillNoUtil;
import com.valsalin.fc.service.util.BigDecimalUtils;
import com.valsalin.fc.service.util.DateUtil;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.excel.AbstractExcelImportEngine;
import com.valsalin.framework.excel.model.ImportEntity;
import com.valsalin.framework.excel.model.ImportErrorMsgDto;
import com.valsalin.framework.excel.model.ImportTableConfig;
import com.valsalin.framework.file.StorageFileHelper;
import com.valsalin.framework.sequence.DistributedSequenceGenerator;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.util.BigDecimalUtil;
import com.valsalin.mdm.api.model.vo.company.CompanyVO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Service;

/**
 * Import handler driven by AbstractExcelImportEngine, which calls saveEntity with the parsed rows
 * and uses getStorageFileHelper for file access.
 */
@Slf4j
@Service
@Configuration("fcArExpenseAdjustImportBiz")
@RequiredArgsConstructor
public class FcArExpenseAdjustImportBiz extends AbstractExcelImportEngine {

    /**
     * Injected storage helper that is handed back to the base engine through getStorageFileHelper.
     */
    private final StorageFileHelper storageFileHelper;

    private final DistributedSequenceGenerator distributedSequenceGenerator;

    /**
     * Supplies the primary keys for both the adjustment header and each detail row.
     */
    private final IdSequenceGenerator idSequenceGenerator;

    private final MdmAdapter mdmAdapter;

    private final CusAdapter cusAdapter;

    /**
     * Used to batch-load receivable expenses by bill number before validation.
     */
    private final FcArExpenseServiceImpl fcArExpenseService;

    /**
     * Used during validation to find expenses that already belong to some adjustment detail.
     */
    private final FcArExpenseAdjustDetailServiceImpl fcArExpenseAdjustDetailService;

    /**
     * Generates the adjustment bill number that replaces the bill number copied from the import
     * row.
     */
    private final AcquireBillNoUtil acquireBillNoUtil;

    /**
     * Fills the system columns for insert on each header and detail before persistence.
     */
    private final BaseDaoInitialService baseDaoInitialService;

    /**
     * Persists the built headers and details together through importExpenseAdjust.
     */
    private final FcArExpenseAdjustServiceImpl fcArExpenseAdjustService;

    /**
     * Lets the base import engine reach the injected storage helper.
     */
    @Override
    protected StorageFileHelper getStorageFileHelper() {
        return storageFileHelper;
    }

    /**
     * Entry point per import batch: it loads reference data, validates, and saves the valid
     * groups. It returns one error entry per failed row, so a batch can be partly saved. Any
     * exception from the lookups, validation or insert is rethrown as IllegalArgumentException
     * with the cause's message appended.
     */
    @Override
    protected List<ImportErrorMsgDto> saveEntity(ImportTableConfig masterTableConfig, List<ImportTableConfig> slaveTableConfig, List<ImportEntity> entityList) {
        if (log.isDebugEnabled()) {
            log.debug("销售应收调整单参数：{}", JSON.toJSONString(entityList));
        }
        List<ImportErrorMsgDto> errorMsgDtoList = Lists.newArrayList();
        // The user info on the master config is turned into a string and parsed as JSON, so it
        // must serialize to a LoginUserInfo-shaped object.
        LoginUserInfo userInfo = JSON.parseObject(String.valueOf(masterTableConfig.getUserInfo()), LoginUserInfo.class);
        // These three lists start empty and are filled by selectImportData, then read by
        // verifyParam and saveImportData.
        List<CustomerVO> customerVOList = Lists.newArrayList();
        List<CompanyVO> companyVOList = Lists.newArrayList();
        List<FcArExpense> fcArExpenseList = Lists.newArrayList();
        // Holds one parsed DTO per spreadsheet row, in row order.
        List<FcArExpenseAdjustImportDTO> adjustImportDTOList = new ArrayList<>();
        // Holds one merged DTO per valid group, each carrying its detail list; verifyParam fills
        // it.
        List<FcArExpenseAdjustImportDTO> importDTOList = new ArrayList<>();
        try {
            //查询数据
            selectImportData(customerVOList, companyVOList, fcArExpenseList, adjustImportDTOList, entityList);

            //数据校验
            verifyParam(customerVOList, companyVOList, fcArExpenseList, adjustImportDTOList, errorMsgDtoList, importDTOList);
            if(log.isDebugEnabled()){
                log.debug("应收费用调整导入错误信息{}", JSON.toJSONString(errorMsgDtoList));
            }
            //处理数据
            if (CollUtil.isNotEmpty(importDTOList)) {
                saveImportData(importDTOList, userInfo, customerVOList, companyVOList,fcArExpenseList);
            }
            return errorMsgDtoList;
        } catch (Exception e) {
            e.printStackTrace();
            log.error("销售应收调整单导入异常:{}", e);
            throw new IllegalArgumentException("销售应收调整单导入异常" + e.getMessage());
        }
    }

    /**
     * 处理导入数据
     *
     * @param importDTOList        导入数据
     * @param customerVOList       客户列表
     * @param companyVOList        业务主体列表
     * @param userInfo             用户信息
     * */
    private void saveImportData(List<FcArExpenseAdjustImportDTO> importDTOList, LoginUserInfo userInfo, List<CustomerVO> customerVOList, List<CompanyVO> companyVOList,List<FcArExpense> fcArExpenseList) {
        // Builds all headers and details in memory first, then inserts them in one service call,
        // so a failure while building saves nothing.
        if (log.isDebugEnabled()) {
            log.debug("应收调整导入数据处理{}", JSON.toJSONString(importDTOList));
        }
        if (CollUtil.isNotEmpty(importDTOList)) {
            //保存主表
            List<FcArExpenseAdjust> adjustList = Lists.newArrayList();
            //保存子表
            List<FcArExpenseAdjustDetail> adjustDetailList = Lists.newArrayList();
            // Each import DTO here is an already merged group, so each produces exactly one
            // header.
            for (FcArExpenseAdjustImportDTO importDTO : importDTOList) {
                FcArExpenseAdjust adjust = new FcArExpenseAdjust();
                // Copies same-named properties from the group's first row onto the new header,
                // including its billNo, which getExpenseAdjust later overwrites.
                BeanUtils.copyProperties(importDTO,adjust);
                //处理客户数据
                handlerCustomerData(adjust,customerVOList);

                //处理业务主体数据
                handlerCompanyData(adjust,companyVOList);

                //主表数据
                getExpenseAdjust(adjust, userInfo);

                //详情表数据
                List<FcArExpenseAdjustDetail> detailList = getExpenseAdjustDetails(adjust, importDTO.getDetailsDTOList(),fcArExpenseList);

                // getExpenseAdjust must run before getExpenseAdjustDetails, because each detail
                // takes adjust.getId() as its parent key. Reversing the order would leave that key
                // unset.
                adjustList.add(adjust);
                // Details of all headers go into one flat list and stay linked to their header
                // through the parent id.
                adjustDetailList.addAll(detailList);
            }

            //插入数据库
            fcArExpenseAdjustService.importExpenseAdjust(adjustList, adjustDetailList);
            // After the batch insert returns, one inner log entry is written per created header,
            // keyed by its generated id.
            adjustList.stream().forEach(a -> InnerLog.addLog(a.getId(), "应收费用调整单-导入", InnerLogTypeEnum.FC_AR_EXPENSE_ADJUST.getCode(), null, "导入"));
        }
    }

    /**
     * 处理应收调整单子表
     *
     * @param fcArExpenseList
     * @param adjust
     * @param detailsDTOList
     */
    private List<FcArExpenseAdjustDetail> getExpenseAdjustDetails(FcArExpenseAdjust adjust, List<FcArExpenseAdjustDetailsDTO> detailsDTOList,List<FcArExpense> fcArExpenseList) {
        // Builds one detail per validated row and computes the new price, new money and the
        // difference from the expense's current amounts.
        List<FcArExpenseAdjustDetail> detailList = Lists.newArrayList();
        for (FcArExpenseAdjustDetailsDTO detailsDTO : detailsDTOList) {
            //处理应收费用数据
            FcArExpense arExpense = fcArExpenseList.stream().filter(a -> StringUtils.equalsIgnoreCase(a.getId().toString(),detailsDTO.getFcArExpenseId().toString())).findAny().orElse(null);
            FcArExpenseAdjustDetail detail = new FcArExpenseAdjustDetail();
            // Price adjustment, e.g. new price 2.5 × settlement qty 10 = 25. With already adjusted
            // 3 and settlement money 20, the difference is 25 − (3 + 20) = 2.
            if (StringUtils.equalsIgnoreCase(adjust.getAdjustType(), FcArExpenseAdjustEnum.AdjustTypeEnum.ADJUST_PRICE.getCode())) {
                //调整单金额（调整后结算单价*结算数量）
                BigDecimal afterAdjustSettlementMoney = BigDecimalUtils.getValue(BigDecimalUtil.multiply(detailsDTO.getAfterAdjustSettlementPrice(),arExpense.getSettlementQty()));
                //本次调整差异金额（调整单金额-已调整金额-应收费用结算金额）
                BigDecimal thisTimeAdjustMoney = BigDecimalUtils.getValue(BigDecimalUtil.subtract(afterAdjustSettlementMoney,arExpense.getAlreadyAdjustMoney().add(arExpense.getSettlementMoney())));
                detail.setAfterAdjustSettlementMoney(afterAdjustSettlementMoney);
                detail.setThisTimeAdjustMoney(thisTimeAdjustMoney);
                detail.setAfterAdjustSettlementPrice(detailsDTO.getAfterAdjustSettlementPrice());
            } else {
                //调整后结算单价（调整后结算金额/结算数量）
                BigDecimal afterAdjustSettlementPrice =  BigDecimalUtils.getValue(BigDecimalUtil.divide(detailsDTO.getAfterAdjustSettlementMoney(),arExpense.getSettlementQty()),"4");
                //本次调整差异金额（调整单金额-已调整金额-应收费用结算金额）
                BigDecimal thisTimeAdjustMoney = BigDecimalUtils.getValue(BigDecimalUtil.subtract(detailsDTO.getAfterAdjustSettlementMoney(),arExpense.getAlreadyAdjustMoney().add(arExpense.getSettlementMoney())));
                // The row's money is kept as given; the difference is e.g. 30 − (3 + 20) = 7.
                detail.setAfterAdjustSettlementMoney(detailsDTO.getAfterAdjustSettlementMoney());
                detail.setThisTimeAdjustMoney(thisTimeAdjustMoney);
                detail.setAfterAdjustSettlementPrice(afterAdjustSettlementPrice);
            }
            // Each detail gets its own generated key, separate from the header's.
            detail.setId(idSequenceGenerator.generateId(FcArExpenseAdjustDetail.class));
            detail.setFcArExpenseAdjustId(adjust.getId());
            detail.setFcArExpenseId(arExpense.getId());

            detail.setAdjustReason(detailsDTO.getAdjustReason());
            // System columns are filled last, after the business fields are set.
            baseDaoInitialService.initialInsertBaseDaoSystemValue(detail);
            detailList.add(detail);
        }
        return detailList;
    }

    /**
     * 处理应收调整单主表
     *
     * @param adjust
     * @param userInfo
     */
    private void getExpenseAdjust(FcArExpenseAdjust adjust, LoginUserInfo userInfo) {
        // Sets today's date, a new id, a fresh bill number and the unchecked status on the header.
        // These override any same-named values copied from the import row.
        adjust.setAdjustDate( DateUtil.getDate(DateUtil.getCurDate()));
        adjust.setId(idSequenceGenerator.generateId(FcArExpenseAdjust.class));
        adjust.setBillNo(acquireBillNoUtil.getFcArExpenseAdjustBillNo());
        adjust.setCheckStatus(FcArExpenseAdjustEnum.CheckStatusEnum.UNCHECKED.getCode());
        baseDaoInitialService.initialInsertBaseDaoSystemValue(adjust);
    }

    /**
     * 处理业务主体数据
     *
     * @param adjust
     * @param companyVOList
     */
    private void handlerCompanyData(FcArExpenseAdjust adjust, List<CompanyVO> companyVOList) {
        // Looks up the company by name, ignoring case. On a match, the master-data spelling and id
        // replace the row's text. If nothing matches, the header keeps the row's name and gets no
        // id.
        CompanyVO companyVO = companyVOList.stream().filter(a ->  StringUtils.equalsIgnoreCase(a.getCompanyName(),adjust.getMdmBelongCompanyName())).findAny().orElse(null);
        if(ObjectUtil.isNotNull(companyVO)){
            adjust.setMdmBelongCompanyName(companyVO.getCompanyName());
            adjust.setMdmBelongCompanyId(companyVO.getId());
        }
    }

    /**
     * 处理客户数据
     *
     * @param adjust
     * @param customerVOList
     */
    private void handlerCustomerData(FcArExpenseAdjust adjust, List<CustomerVO> customerVOList) {
        // Looks up the customer by code, ignoring case, and copies its id, code, name and
        // department onto the header. If nothing matches, the header is left unchanged.
        CustomerVO customerVO = customerVOList.stream().filter(a ->  StringUtils.equalsIgnoreCase(a.getCustomerCode(),adjust.getCusCustomerCode())).findAny().orElse(null);
        if(ObjectUtil.isNotNull(customerVO)){
            adjust.setCusCustomerId(customerVO.getId());
            adjust.setCusCustomerCode(customerVO.getCustomerCode());
            adjust.setCusCustomerName(customerVO.getCustomerName());
            adjust.setCusCustomerCauseDeptId(customerVO.getMdmDepartmentId());
            adjust.setCusCustomerCauseDeptName(customerVO.getMdmDepartmentName());
        }
    }

    /**
     * 查询数据
     * @param customerVOList         客户信息
     *  @param companyVOList          业务主体信息
     *  @param fcArExpenseList        应收数据
     *  @param adjustImportDTOList    导入数据
     * @param entityList             数据
     * */
    private void selectImportData(List<CustomerVO> customerVOList, List<CompanyVO> companyVOList,List<FcArExpense> fcArExpenseList, List<FcArExpenseAdjustImportDTO> adjustImportDTOList, List<ImportEntity> entityList) {
        //获取数据
        entityList.stream().forEach(entry -> {
            // The row's master table is turned into a string and parsed as JSON. Sheet and row
            // numbers are kept so errors can point back to the source cell.
            FcArExpenseAdjustImportDTO importDTO = JSON.parseObject(String.valueOf(entry.getMasterTable()), FcArExpenseAdjustImportDTO.class);
            importDTO.setRowNo(entry.getRowNo());
            importDTO.setSheetNo(entry.getSheetNo());
            adjustImportDTOList.add(importDTO);
        });
        //查询客户信息
        List<String> cusCustomerCodeList = adjustImportDTOList.stream().map(FcArExpenseAdjustImportDTO::getCusCustomerCode).collect(Collectors.toList());
        CustomerQueryInfoDTO customerQueryInfoDTO = new CustomerQueryInfoDTO();
        customerQueryInfoDTO.setCustomerCodeList(cusCustomerCodeList);
        customerVOList.addAll(cusAdapter.selectCustomerByCustomerQueryInfoDTO(customerQueryInfoDTO));
        //查询业务主体数据
        List<String> mdmBelongCompanyNameList = adjustImportDTOList.stream().map(FcArExpenseAdjustImportDTO::getMdmBelongCompanyName).collect(Collectors.toList());
        // Company names from every row are resolved in a single lookup.
        companyVOList.addAll(mdmAdapter.queryCompanyListNames(mdmBelongCompanyNameList));
        //查询费用数据
        List<String> billNoList = adjustImportDTOList.stream().map(FcArExpenseAdjustImportDTO::getBillNo).collect(Collectors.toList());
        // Expenses are loaded by the rows' bill numbers; verifyParam matches them back by bill
        // number.
        fcArExpenseList.addAll(fcArExpenseService.queryOrderByBillNoList(billNoList));
    }


    /**
     * 校验参数
     *
     * @param adjustImportDTOList 导入数据
     * @param fcArExpenseList     应收费用数据
     * @param customerVOList      客户数据
     * @param companyVOList       公司数据
     */
    private void verifyParam(List<CustomerVO> customerVOList, List<CompanyVO> companyVOList, List<FcArExpense> fcArExpenseList, List<FcArExpenseAdjustImportDTO> adjustImportDTOList, List<ImportErrorMsgDto> errorMsgDtoList, List<FcArExpenseAdjustImportDTO> importDTOList) {
        // Validates rows group by group and fills both the error list and the list of merged
        // groups to save.
        if(log.isDebugEnabled()){
            log.debug("应收费用调整导入数据校验{},{},{}", JSON.toJSONString(companyVOList),JSON.toJSONString(customerVOList),JSON.toJSONString(fcArExpenseList));
        }
        // Rows are grouped by customer code, currency, company name and adjust type, and each group becomes one
        // adjustment bill whose details are that group's rows; the key is joined with "_", so a
        // null part shows up as the text "null" rather than failing.
        Map<String, List<FcArExpenseAdjustImportDTO>> listMap = adjustImportDTOList.stream().
                collect(Collectors.groupingBy(
                        dto -> dto.getCusCustomerCode() + "_" + dto.getCurrency() + "_" + dto.getMdmBelongCompanyName() + "_" + dto.getAdjustType()));
        // Shared across all groups, so an expense repeated in two different groups is also caught.
        // groupingBy builds a HashMap by default, so which group sees an expense first is not tied
        // to row order.
        Set<String> addedExpenseIds = new HashSet<>();
        listMap.forEach((key, adjustImportDTOS) -> {
            String errorMsg = "";
            // Customer and company are checked once per group, from its first row. A failure here
            // marks every row in the group and drops the whole group.
            errorMsg = verifyCustomer(adjustImportDTOS.get(0).getCusCustomerCode(),customerVOList,errorMsg);
            errorMsg = verifyCompany(adjustImportDTOS.get(0).getMdmBelongCompanyName(),companyVOList, errorMsg);
            //详情表数据
            List<FcArExpenseAdjustDetailsDTO> detailsDTOList = Lists.newArrayList();
            for (FcArExpenseAdjustImportDTO importDTO : adjustImportDTOS) {
                // The expense is matched to the row by bill number, ignoring case; if several
                // match, any one may be taken.
                FcArExpense arExpense = fcArExpenseList.stream().filter(a -> StringUtils.equalsIgnoreCase(a.getBillNo(),importDTO.getBillNo())).findAny().orElse(null);

                String verifyExpenseMsg = verifyExpense(arExpense, importDTO);
                // The duplicate check runs only when the other checks passed, so arExpense is
                // non-null here and failed rows never reserve an id. add returns false on a
                // repeat, which flags the second occurrence.
                if(StringUtils.isEmpty(errorMsg) && StringUtils.isEmpty(verifyExpenseMsg) && !addedExpenseIds.add(arExpense.getId().toString())){
                    verifyExpenseMsg = getErrorMsg(verifyExpenseMsg, "导入数据中应收费用重复");
                }
                //校验失败
                if(StringUtils.isNotEmpty(errorMsg) || StringUtils.isNotEmpty(verifyExpenseMsg)){
                    ImportErrorMsgDto dto = new ImportErrorMsgDto();
                    dto.setSheetNo(importDTO.getSheetNo());
                    dto.setRowNo(importDTO.getRowNo());
                    dto.setErrorMsg(errorMsg + verifyExpenseMsg);
                    errorMsgDtoList.add(dto);
                } else{
                    // Each valid row becomes a detail carrying the expense id. Only the price or
                    // the money is carried, matching the adjust type.
                    FcArExpenseAdjustDetailsDTO detailsDTO = new FcArExpenseAdjustDetailsDTO();
                    detailsDTO.setFcArExpenseId(arExpense.getId());
                    if (StringUtils.equalsIgnoreCase(importDTO.getAdjustType(), FcArExpenseAdjustEnum.AdjustTypeEnum.ADJUST_PRICE.getCode())) {
                        detailsDTO.setAfterAdjustSettlementPrice(importDTO.getAfterAdjustSettlementPrice());
                    } else {
                        detailsDTO.setAfterAdjustSettlementMoney(importDTO.getAfterAdjustSettlementMoney());
                    }
                    detailsDTO.setAdjustReason(importDTO.getAdjustReason());
                    detailsDTOList.add(detailsDTO);
                }
            }
            // A group is saved when its group checks passed and at least one row is valid. For
            // example, three rows with one duplicate yield a bill with two details plus one error.
            if(StringUtils.isEmpty(errorMsg) && CollUtil.isNotEmpty(detailsDTOList)){
                FcArExpenseAdjustImportDTO importDTO = new FcArExpenseAdjustImportDTO();
                // Header fields come from the group's first row; the merged detail list is then
                // attached.
                BeanUtils.copyProperties(adjustImportDTOS.get(0),importDTO);
                importDTO.setDetailsDTOList(detailsDTOList);
                importDTOList.add(importDTO);
            }
        });
    }

    /**
     * 业务主体校验
     * @param companyName
     * @param errorMsg
     * @return
     */
    private String verifyCompany(String companyName,List<CompanyVO> companyVOList ,String errorMsg) {
        // Appends a message when no loaded company name matches, ignoring case; otherwise returns
        // errorMsg unchanged.
        CompanyVO companyVO = companyVOList.stream().filter(a -> StringUtils.equalsIgnoreCase(a.getCompanyName(),companyName)).findAny().orElse(null);
        if(ObjectUtil.isNull(companyVO)){
            errorMsg = getErrorMsg(errorMsg, "所属公司不存在");
        }
        return errorMsg;
    }

    /**
     * 客户校验
     * @param cusCustomerCode
     * @param errorMsg
     * @return
     */
    private String verifyCustomer(String cusCustomerCode,List<CustomerVO> customerVOList ,String errorMsg) {
        // Appends a message when no loaded customer code matches, ignoring case; otherwise returns
        // errorMsg unchanged.
        CustomerVO customerVO = customerVOList.stream().filter(a ->StringUtils.equalsIgnoreCase(a.getCustomerCode(),cusCustomerCode)).findAny().orElse(null);
        if(ObjectUtil.isNull(customerVO)){
            errorMsg = getErrorMsg(errorMsg, "客户不存在");
        }
        return errorMsg;
    }

    /**
     * Checks all rules and joins every failure into one message rather than stopping at the first.
     * An empty result means the row passed.
     */
    private String verifyExpense(FcArExpense arExpense, FcArExpenseAdjustImportDTO importDTO){
        String errorMsg = "";
        // With no expense found, no further checks run, because they all read the expense.
        if(null == arExpense){
            errorMsg = getErrorMsg(errorMsg, "应收费用不存在");
        } else{
            //非历史订单
            if(!StringUtils.equalsIgnoreCase(arExpense.getIsHistoryOrder(),"0")){
                errorMsg = getErrorMsg(errorMsg, "请勿添加历史订单的应收费用");
            }
            //月结
            if(!StringUtils.equalsIgnoreCase(arExpense.getSettlementWay(),"2")){
                errorMsg = getErrorMsg(errorMsg, "请勿添加非月结的应收费用");
            }
            //客户匹配
            if(!StringUtils.equalsIgnoreCase(importDTO.getCusCustomerCode(),arExpense.getSettlementCode())){
                errorMsg = getErrorMsg(errorMsg, "应收费用结算对象与调整单客户不一致");
            }
            // Settlement type must be "1" for the row to be accepted.
            if(!StringUtils.equalsIgnoreCase("1",arExpense.getSettlementType())){
                errorMsg = getErrorMsg(errorMsg, "应收费用结算对象类型不是客户类型");
            }
            //金额校验
            if (StringUtils.equalsIgnoreCase(importDTO.getAdjustType(), FcArExpenseAdjustEnum.AdjustTypeEnum.ADJUST_MONEY.getCode())) {
                //结算金额 >0 调整后结算金额需要>=0
                if(BigDecimalUtils.greaterThan(arExpense.getSettlementMoney(), BigDecimal.ZERO) && !BigDecimalUtils.greaterEqual(importDTO.getAfterAdjustSettlementMoney(),BigDecimal.ZERO)){
                    errorMsg = getErrorMsg(errorMsg, "调整后结算金额必须>=0");
                }
                //结算金额 <0 调整后结算金额需要<=0
                if(BigDecimalUtils.lessThan(arExpense.getSettlementMoney(), BigDecimal.ZERO) && !BigDecimalUtils.lessEqual(importDTO.getAfterAdjustSettlementMoney(),BigDecimal.ZERO)){
                    errorMsg = getErrorMsg(errorMsg, "调整后结算金额必须<=0");
                }
                // With zero settlement money, the source bill decides the required sign. The three
                // after-sale or refund kinds need a negative value and the three order kinds need
                // a positive one. Other source bills get no sign rule.
                if(BigDecimalUtil.isZero(arExpense.getSettlementMoney())){
                    //结算金额为0 售后订单  调整后结算金额需要<0
                    if( (StringUtils.equalsIgnoreCase(arExpense.getSourceBill(), FcArExpenseEnum.SourceBillEnum.AFTER_SALE_ORDERS.getCode())
                            || StringUtils.equalsIgnoreCase(arExpense.getSourceBill(), FcArExpenseEnum.SourceBillEnum.ORDERING_PLATFORM_AFTER_SALE_ORDERS.getCode())
                            || StringUtils.equalsIgnoreCase(arExpense.getSourceBill(), FcArExpenseEnum.SourceBillEnum.RETAIL_REFUND_ORDERS.getCode()))
                    && !BigDecimalUtils.lessThan(importDTO.getAfterAdjustSettlementMoney(),BigDecimal.ZERO)){
                        errorMsg = getErrorMsg(errorMsg, "调整后结算金额必须<0");
                    }
                    //结算金额为0  普通订单 调整后结算金额需要>0
                    if((StringUtils.equalsIgnoreCase(arExpense.getSourceBill(), FcArExpenseEnum.SourceBillEnum.SALES_ORDER.getCode())
                            || StringUtils.equalsIgnoreCase(arExpense.getSourceBill(), FcArExpenseEnum.SourceBillEnum.ORDERING_PLATFORM_SALES_ORDERS.getCode())
                            || StringUtils.equalsIgnoreCase(arExpense.getSourceBill(), FcArExpenseEnum.SourceBillEnum.RETAIL_ORDERS.getCode()) )
                    && !BigDecimalUtils.greaterThan(importDTO.getAfterAdjustSettlementMoney(),BigDecimal.ZERO)){
                        errorMsg = getErrorMsg(errorMsg, "调整后结算金额必须>0");
                    }
                }
            } else{
                //单价校验
                if(!BigDecimalUtils.greaterEqual(importDTO.getAfterAdjustSettlementPrice(),BigDecimal.ZERO)){
                    errorMsg = getErrorMsg(errorMsg, "调整后结算单价必须>=0");
                }
            }

            //校验是否已加入调整单
            List<FcArExpenseAdjustDetail> adjustDetailList = fcArExpenseAdjustDetailService.selectByAdjustIdAndExpenseId(null, arExpense.getId());
            if(CollUtil.isNotEmpty(adjustDetailList)){
                errorMsg = getErrorMsg(errorMsg, "应收费用已加入调整单");
            }
        }
        return errorMsg;
    }

    /**
     * Joins messages with a full-width semicolon, e.g. "" + "A" gives "A" and "A" + "B" gives
     * "A；B".
     */
    private String getErrorMsg(String errorMsg, String msg) {
        return StringUtils.isNotEmpty(errorMsg) ? errorMsg + "；" + msg : msg;
    }
}
