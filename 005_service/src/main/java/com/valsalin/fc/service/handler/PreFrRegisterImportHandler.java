/*
 * Validates rows from an uploaded receipt spreadsheet and saves each valid row as a pre-registered
 * receipt record, returning an error entry for each rejected row. saveEntity reads the template
 * type, company id, receipt way and currency once from the master table's extend-config JSON. It
 * loads that company's detail and account list through MdmAdapter once, before any row is handled.
 * Each row is then turned into an FcPreFrRegisterDTO, checked by template-specific rules, and
 * saved through FcPreFrRegisterBiz only if no message was collected. appendMsg and
 * getNameByProperty build the per-row messages from the sheet's own column headers.
 */
package com.valsalin.fc.service.handler;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.fc.model.dto.fr.FcPreFrRegisterDTO;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.fc.service.adapter.mdm.MdmAdapter;
import com.valsalin.fc.service.business.fr.FcPreFrRegisterBiz;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.model.BizOperatorInfo;
import com.valsalin.framework.excel.AbstractExcelImportEngine;
import com.valsalin.framework.excel.model.ImportEntity;
import com.valsalin.framework.excel.model.ImportErrorMsgDto;
import com.valsalin.framework.excel.model.ImportTableConfig;
import com.valsalin.framework.file.StorageFileHelper;
import com.valsalin.mdm.api.model.vo.company.CompanyAccountVO;
import com.valsalin.mdm.api.model.vo.company.CompanyVO;
import com.valsalin.mdm.api.model.vo.platform.MdmPlatformHeadsVO;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring component plugged into the Excel import engine; it supplies only the storage helper hook
 * and the row-saving step.
 */
@Slf4j
@Component
public class PreFrRegisterImportHandler extends AbstractExcelImportEngine {

    /**
     * Handed to the engine through getStorageFileHelper.
     */
    @Autowired
    StorageFileHelper storageFileHelper;

    /**
     * Used for the duplicate serial-number check and for saving each accepted row.
     */
    @Autowired
    FcPreFrRegisterBiz fcPreFrRegisterBiz;

    /**
     * Master-data lookups: company detail, company accounts and KTT platform leaders.
     */
    @Autowired
    MdmAdapter mdmAdapter;

    @Override
    protected StorageFileHelper getStorageFileHelper() {
        return storageFileHelper;
    }

    /**
     * The five template codes matched against "templateType" in the extend config; any other value
     * gets none of the template-specific branches.
     */
    private static final String COMMON_TEMPLATE = "COMMON";

    private static final String BANK_TEMPLATE = "BANK";

    private static final String ALIPAY_TEMPLATE = "ALIPAY";

    private static final String KTT_TEMPLATE = "KTT";

    private static final String DRAGON_TEMPLATE = "DRAGON";

    /**
     * Rows are independent: a failure in one row is turned into its error entry and the loop goes
     * on, so an empty result means every row was saved. The extend-config values go through
     * String.valueOf, so a missing key becomes the text "null"; for mdmBelongCompanyId,
     * Long.valueOf then throws before any row is processed.
     */
    @LogAnnotation
    @Override
    protected List<ImportErrorMsgDto> saveEntity(ImportTableConfig masterTableConfig, List<ImportTableConfig> slaveTableConfig, List<ImportEntity> entityList) {
        //结果集
        List<ImportErrorMsgDto> importErrorMsgDTOS = new LinkedList<>();
        //扩展信息
        JSONObject extendConfig = JSON.parseObject(masterTableConfig.getExtendConfig());
        //模板类型
        String templateType = String.valueOf(extendConfig.get("templateType"));
        //公司ID
        Long mdmBelongCompanyId = Long.valueOf(String.valueOf(extendConfig.get("mdmBelongCompanyId")));
        //收款方式
        String receiptsWay = String.valueOf(extendConfig.get("receiptsWay"));
        //币种
        String currency = String.valueOf(extendConfig.get("currency"));
        //操作人
        BizOperatorInfo bizOperatorInfo = JSON.toJavaObject(masterTableConfig.getUserInfo(), BizOperatorInfo.class);

        // The display name only feeds logText; an unknown template leaves it empty.
        String customizedTemplateName = "";
        switch (templateType) {
            case COMMON_TEMPLATE:
                customizedTemplateName = "通用模板";
                break;
            case BANK_TEMPLATE:
                customizedTemplateName = "银行卡模板";
                break;
            case ALIPAY_TEMPLATE:
                customizedTemplateName = "支付宝模板";
                break;
            case KTT_TEMPLATE:
                customizedTemplateName = "快团团模板";
                break;
            case DRAGON_TEMPLATE:
                customizedTemplateName = "群接龙模板";
                break;
            default:
                break;
        }

        // The same text is written to the inner log of every record saved in this call.
        String logText = CharSequenceUtil.format("使用定制模板:【{}】逻辑导入保存，上传模板名称为:【{}】", customizedTemplateName, masterTableConfig.getTemplateName());

        //公司详情
        CompanyVO companyVO = mdmAdapter.queryCompanyDetail(mdmBelongCompanyId);
        //收款账户集合
        List<CompanyAccountVO> accountVOList = mdmAdapter.queryCompanyList(mdmBelongCompanyId, "1");
        // Stays null when the company has no accounts, which makes the account check below reject
        // every row; otherwise it keeps only accounts whose account method equals the chosen
        // receipt way.
        List<String> accounts = null;
        if (CollUtil.isNotEmpty(accountVOList)) {
            accounts = accountVOList.stream().filter(a -> StringUtils.equals(a.getAccountMethod(), receiptsWay)).map(CompanyAccountVO::getAccount).collect(Collectors.toList());
        }

        for (ImportEntity importEntity : entityList) {
            // Collects every message for this row; the finally block turns a non-blank buffer into
            // an error entry.
            StringBuilder sb = new StringBuilder();
            ImportErrorMsgDto importErrorMsgDto = new ImportErrorMsgDto();
            importErrorMsgDto.setRowNo(importEntity.getRowNo());
            importErrorMsgDto.setSheetNo(masterTableConfig.getSheetNo());
            try {
                JSONObject jsonObject = importEntity.getMasterTable();
                // Bank sheets hold date and time in two columns; they are merged into one
                // "yyyy-MM-dd HH:mm:ss" text under receiptsTime. A parse failure adds an
                // unlabelled message naming both columns and the row goes on.
                if (StringUtils.equals(templateType, BANK_TEMPLATE)) {
                    try {
                        String transactionDate = String.valueOf(jsonObject.get("transactionDate"));
                        String transactionTime = String.valueOf(jsonObject.get("transactionTime"));
                        String receiptsTime = DateUtil.parse(transactionDate).toDateStr()  + " " + DateUtil.parse(transactionTime).toTimeStr();
                        jsonObject.put("receiptsTime", receiptsTime);
                    }catch (Exception e){
                        String transactionDate = getNameByProperty(masterTableConfig.getColumns(),"transactionDate");
                        String transactionTime = getNameByProperty(masterTableConfig.getColumns(),"transactionTime");
                        String name = transactionDate + "/" + transactionTime;
                        appendMsg(sb,"",name + "格式有误");
                    }
                }
                // Replaces the text with a parsed date before bean conversion; a parse exception
                // here drops to the outer catch.
                jsonObject.put("receiptsTime", DateUtil.parse(jsonObject.getString("receiptsTime")));
                FcPreFrRegisterDTO fcPreFrRegister = JSON.toJavaObject(jsonObject, FcPreFrRegisterDTO.class);
                // Each Assert.isTrue(false, ...) throws IllegalArgumentException carrying the
                // message, which the outer catch appends, so only the first missing field of a
                // bank row is reported and no later check runs for it.
                if (StringUtils.equals(templateType, BANK_TEMPLATE)) {
                    if(StringUtils.isBlank(fcPreFrRegister.getCusCustomerAccount())){
                        String name = getNameByProperty(masterTableConfig.getColumns(),"cusCustomerAccount");
                        Assert.isTrue(false, name + "不能为空");
                    }
                    if(ObjectUtil.isNull(fcPreFrRegister.getReceiptsMoney())){
                        String name = getNameByProperty(masterTableConfig.getColumns(),"receiptsMoney");
                        Assert.isTrue(false, name + "不能为空");
                    }
                    if(StringUtils.isBlank(fcPreFrRegister.getPaySerialNo())){
                        String name = getNameByProperty(masterTableConfig.getColumns(),"paySerialNo");
                        Assert.isTrue(false, name + "不能为空");
                    }
                    if(StringUtils.isBlank(fcPreFrRegister.getAccount())){
                        String name = getNameByProperty(masterTableConfig.getColumns(),"account");
                        Assert.isTrue(false, name + "不能为空");
                    }
                    if(StringUtils.isBlank(fcPreFrRegister.getFlowPayer())){
                        String name = getNameByProperty(masterTableConfig.getColumns(),"flowPayer");
                        Assert.isTrue(false, name + "不能为空");
                    }
                }
                //如果是支付宝、快团团、群接龙 收款账号取扩展信息中的账号
                if (StringUtils.equals(templateType, ALIPAY_TEMPLATE) || StringUtils.equals(templateType, KTT_TEMPLATE) || StringUtils.equals(templateType, DRAGON_TEMPLATE)) {
                    String account = String.valueOf(extendConfig.get("account"));
                    fcPreFrRegister.setAccount(account);
                }
                // Upload-level values overwrite whatever the row carried for these fields.
                fcPreFrRegister.setMdmBelongCompanyId(mdmBelongCompanyId);
                fcPreFrRegister.setReceiptsWay(receiptsWay);
                fcPreFrRegister.setCurrency(currency);
                fcPreFrRegister.setMdmBelongCompanyName(companyVO.getCompanyName());
                // 从选品团长中获取选品团长的名称
                if (StringUtils.equals(templateType, DRAGON_TEMPLATE)) {
                    String flowPayer = fcPreFrRegister.getFlowPayer().trim();
                    try {
                        int begin = flowPayer.indexOf("选品团长：");
                        // Throws when the marker is absent, sending control to the format message
                        // below.
                        Assert.isTrue(begin >= 0);
                        int end = flowPayer.indexOf("；", begin);
                        // The offset 5 is the length of the marker "选品团长：". Text between it and
                        // the next "；" is kept, e.g. "订单；选品团长：张三；备注" gives "张三". If either marker
                        // is missing the check or substring throws, which the catch
                        // turns into the format message.
                        String subString = flowPayer.substring(begin + 5, end).trim();
                        // A marker followed directly by "；" yields a blank name, which is also
                        // rejected.
                        Assert.notBlank(subString);
                        fcPreFrRegister.setFlowPayer(subString);
                    } catch (Exception e) {
                        String name = getNameByProperty(masterTableConfig.getColumns(),"flowPayer");
                        appendMsg(sb,name, "未能获取到选品团长信息，请确认格式是否为【...选品团长：[选品团长名称]；...】");
                    }
                }
                // 查询快团团平台下的团长信息
                else if (StringUtils.equals(templateType, KTT_TEMPLATE)) {
                    String flowPayer = fcPreFrRegister.getFlowPayer().trim();
                    List<MdmPlatformHeadsVO> mdmPlatformHeadsVO = mdmAdapter.queryPlatformHeads("快团团", flowPayer);
                    if(CollUtil.isEmpty(mdmPlatformHeadsVO)){
                        String name = getNameByProperty(masterTableConfig.getColumns(),"flowPayer");
                        appendMsg(sb,name, "请确定[快团团]平台下，存在已启用且团长名称为" + flowPayer + "]的记录");
                    }
                }
                // Trimming applies to every template, so a null payer here also ends in the outer
                // catch.
                fcPreFrRegister.setFlowPayer(fcPreFrRegister.getFlowPayer().trim());
                //客户账号
                if (StringUtils.equals(templateType, KTT_TEMPLATE) || StringUtils.equals(templateType, DRAGON_TEMPLATE)) {
                    fcPreFrRegister.setCusCustomerAccount(fcPreFrRegister.getFlowPayer());
                }
                // Removes blanks so an account typed as "1234 5678" becomes "12345678" before the
                // lookup below.
                if ((StringUtils.equals(templateType, COMMON_TEMPLATE) || StringUtils.equals(templateType, BANK_TEMPLATE)) && StringUtils.equals(receiptsWay, FcCommonEnum.PayWayEnum.BANK_PAY.getValue())) {
                    fcPreFrRegister.setAccount(CharSequenceUtil.cleanBlank(fcPreFrRegister.getAccount()));
                }
                // Common and bank sheets name the account column in the message; the others use a
                // fixed label since their account comes from the extend config.
                if(ObjectUtil.isNull(accounts) || !accounts.contains(fcPreFrRegister.getAccount())){
                    if(StringUtils.equals(templateType, BANK_TEMPLATE) || StringUtils.equals(templateType, COMMON_TEMPLATE)){
                        String name = getNameByProperty(masterTableConfig.getColumns(),"account");
                        appendMsg(sb,name,"该公司该收款方式下无此" + name);
                    }else {
                        appendMsg(sb,"", "该公司该收款方式下无此收(付)款账号");
                    }
                }
                // Bank-card receipts need both our bank and the customer's bank.
                if (StringUtils.equals(receiptsWay, FcCommonEnum.PayWayEnum.BANK_PAY.getValue())) {
                    if(StringUtils.isBlank(fcPreFrRegister.getBank())){
                        if(StringUtils.equals(templateType, BANK_TEMPLATE) || StringUtils.equals(templateType, COMMON_TEMPLATE)){
                            String name = getNameByProperty(masterTableConfig.getColumns(),"bank");
                            appendMsg(sb,name,"“收款方式”为“银行卡”时必须要填写“" + name + "”信息");
                        }else {
                            appendMsg(sb,"", "“收款方式”为“银行卡”时必须要填写“收(付)款银行”信息");
                        }
                    }
                    if(StringUtils.isBlank(fcPreFrRegister.getCusBank())){
                        if(StringUtils.equals(templateType, BANK_TEMPLATE) || StringUtils.equals(templateType, COMMON_TEMPLATE)){
                            String name = getNameByProperty(masterTableConfig.getColumns(),"cusBank");
                            appendMsg(sb,name,"“收款方式”为“银行卡”时必须要填写“" + name + "”信息");
                        }else {
                            appendMsg(sb,"", "“收款方式”为“银行卡”时必须要填写“客户付（收）款银行”信息");
                        }
                    }
                }
                // ObjectUtil.compare treats null as smaller, so a missing amount is reported as
                // not above zero. Scale counts stored decimals: 10.50 passes, 10.005 and 1.500 are
                // rejected.
                if(ObjectUtil.compare(fcPreFrRegister.getReceiptsMoney(), BigDecimal.ZERO) <= 0){
                    String name = getNameByProperty(masterTableConfig.getColumns(),"receiptsMoney");
                    appendMsg(sb,name,"必须大于0");
                }else if(fcPreFrRegister.getReceiptsMoney().scale() > 2){
                    String name = getNameByProperty(masterTableConfig.getColumns(),"receiptsMoney");
                    appendMsg(sb,name,"小数位最多为两位");
                }
                //校验支付流水号是否已存在
                boolean isSerialNoExist = fcPreFrRegisterBiz.checkPaySerialNoExist(fcPreFrRegister.getPaySerialNo(), receiptsWay);
                if(isSerialNoExist){
                    String name = getNameByProperty(masterTableConfig.getColumns(),"paySerialNo");
                    appendMsg(sb,name,"已存在");
                }
                // Skips the save, but the finally block still records the collected messages.
                if(StringUtils.isNotBlank(sb)){
                    continue;
                }
                //保存单据
                Long id = fcPreFrRegisterBiz.importSaveFcPreFrRegister(fcPreFrRegister, bizOperatorInfo);
                InnerLog.addLog(id,"预实收登记--导入保存", InnerLogTypeEnum.FC_PRE_FR_REGISTER.getCode(), null,logText);
            } catch (Exception e) {
                log.error("实收预登记导入异常: {}", e.getMessage(), e);
                appendMsg(sb,"",e.getMessage());
            } finally {
                if(StringUtils.isNotBlank(sb)){
                    importErrorMsgDto.setErrorMsg(sb.toString());
                    importErrorMsgDTOS.add(importErrorMsgDto);
                }
            }
        }
        return importErrorMsgDTOS;
    }
    /**
     * Produces "【field】: msg; " or just "msg; " when the field is blank; for example field "金额"
     * and msg "必须大于0" give "【金额】: 必须大于0; ". Messages for one row run together in a single line.
     */
    private void appendMsg(StringBuilder errorMsg,String field,String msg) {
        if(CharSequenceUtil.isNotBlank(field)){
            errorMsg.append("【").append(field).append("】: ");
        }
        errorMsg.append(msg).append("; ");
    }

    /**
     * Returns the header of the first column bound to the property, or an empty string when none
     * is, in which case messages built from it lose the column name.
     */
    private String getNameByProperty(List<ImportTableConfig.ImportColumnConfig> columns, String property){
        Optional<ImportTableConfig.ImportColumnConfig> columnConfigOptional = columns.stream().filter(a -> StringUtils.equals(a.getProperty(), property)).findFirst();
        if(columnConfigOptional.isPresent()){
            return columnConfigOptional.get().getName();
        }
        return "";
    }
}
