/*
 * Validates the rows of an imported spreadsheet of received-payment registrations, saves the valid
 * ones and returns one error record for each rejected row. saveEntity reads the batch settings
 * (company, payment way, currency) from the master table's extend config. It loads the supplier,
 * customer, company and account lists once. It then turns each row into an FcFrRegisterDTO, fills
 * in the batch values, resolves the settlement party and checks the amount, account, bank fields
 * and payment serial number. It inserts only rows that collected no messages. Each row's
 * StringBuilder carries messages from the checks, built with appendMsg and getNameByProperty, to
 * the finally block that records errors.
 */
package com.valsalin.fc.service.handler;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.cus.vo.CustomerVO;
import com.valsalin.fc.model.dto.fr.FcFrRegisterDTO;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.FcFpRegisterEnum;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.fc.service.adapter.CusAdapter;
import com.valsalin.fc.service.adapter.mdm.MdmAdapter;
import com.valsalin.fc.service.business.fr.FcFrRegisterBiz;
import com.valsalin.fc.service.util.StringUtil;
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
import com.valsalin.mdm.api.model.vo.supplier.SupplierVO;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 实收登记导入处理
 **/
@Component
public class FrRegisterImportHandler extends AbstractExcelImportEngine {

	private static final Logger log = LoggerFactory.getLogger(FrRegisterImportHandler.class);

	@Autowired
	StorageFileHelper storageFileHelper;
	@Autowired
	FcFrRegisterBiz fcFrRegisterBiz;
	@Autowired
	MdmAdapter mdmAdapter;
	@Autowired
	CusAdapter cusAdapter;

	/**
	 * Supplies the injected file helper to the base import engine.
	 */
	@Override
	protected StorageFileHelper getStorageFileHelper() {
		return this.storageFileHelper;
	}

	/**
	 * 导入保存实收登记
	 */
	@Override
	@LogAnnotation
	protected List<ImportErrorMsgDto> saveEntity(ImportTableConfig masterTableConfig,
												 List<ImportTableConfig> slaveTableConfig, List<ImportEntity> entityList) {
		//校验结果
		List<ImportErrorMsgDto> importErrorMsgDTOS = new LinkedList<>();
		// The extend config is parsed once, and its values apply to every row of the batch. If
		// mdmBelongCompanyId is absent, String.valueOf yields "null" and Long.valueOf throws
		// before any row is processed, so the whole import fails rather than single rows.
		JSONObject extendConfig = JSON.parseObject(masterTableConfig.getExtendConfig());
		//收款公司
		Long mdmBelongCompanyId = Long.valueOf(String.valueOf(extendConfig.get("mdmBelongCompanyId")));
		//收款方式
		String receiptsWay = String.valueOf(extendConfig.get("receiptsWay"));
		//收款币种
		String currency = String.valueOf(extendConfig.get("currency"));
		//用户信息
		BizOperatorInfo bizOperatorInfo = JSON.toJavaObject(masterTableConfig.getUserInfo(), BizOperatorInfo.class);
		//供应商
		List<SupplierVO> supplierVOS = mdmAdapter.querySupplierList();
		// 客户
		List<CustomerVO> customerVOS = cusAdapter.queryEnableStatusCustomerInfo();
		//收款公司详情
		CompanyVO companyVO = mdmAdapter.queryCompanyDetail(mdmBelongCompanyId);
		//收款公司收款账号
		List<CompanyAccountVO> receiveAccountVOList = mdmAdapter.queryCompanyList(mdmBelongCompanyId, "1");
		//收款公司付款账号
		List<CompanyAccountVO> payAccountVOList = mdmAdapter.queryCompanyList(mdmBelongCompanyId, "2");
		// These stay null when the company has no accounts of that kind. CollUtil.isEmpty treats
		// null as empty, so every row with a nonzero amount then fails the account check.
		List<String> receiveAccounts = null;
		List<String> payAccounts = null;
		if (CollUtil.isNotEmpty(receiveAccountVOList)) {
			//过滤账户类型
			receiveAccounts = receiveAccountVOList.stream().filter(accountVO -> StringUtils.equals(accountVO.getAccountMethod(), receiptsWay)).map(CompanyAccountVO::getAccount).collect(Collectors.toList());
		}
		if (CollUtil.isNotEmpty(payAccountVOList)) {
			//过滤账户类型
			payAccounts = payAccountVOList.stream().filter(accountVO -> StringUtils.equals(accountVO.getAccountMethod(), receiptsWay)).map(CompanyAccountVO::getAccount).collect(Collectors.toList());
		}
		//保存数据进数据库
		for (ImportEntity importEntity : entityList) {
			// A fresh buffer for each row. Any text left in it at the end means the row is
			// rejected and reported.
			StringBuilder sb = new StringBuilder();
			//校验实体
			ImportErrorMsgDto importErrorMsgDto = new ImportErrorMsgDto();
			importErrorMsgDto.setRowNo(importEntity.getRowNo());
			importErrorMsgDto.setSheetNo(masterTableConfig.getSheetNo());
			// The try/finally makes every exit path (continue, exception or successful insert) go
			// through the same error-recording step.
			try {
				//主表数据
				JSONObject jsonObject = importEntity.getMasterTable();
				FcFrRegisterDTO fcFrRegister = JSON.toJavaObject(jsonObject, FcFrRegisterDTO.class);
				//将参数项加入模板
				fcFrRegister.setMdmBelongCompanyId(mdmBelongCompanyId);
				fcFrRegister.setReceiptsWay(receiptsWay);
				fcFrRegister.setCurrency(currency);
				//将数据项加入模板
				fcFrRegister.setMdmBelongCompanyName(companyVO.getCompanyName());

				//处理付款人名称
				fcFrRegister.setPayer(StringUtil.processPayerName(fcFrRegister.getPayer()).trim());

				// 根据结算客户编号，来获取客户档案
				if (StringUtils.equals(fcFrRegister.getSettlementType(), FcFpRegisterEnum.SettlementTypeEnum.CUSTOMER.getValue())) {
					// A linear search over all enabled customers for each row. The first one with
					// the same code wins.
					Optional<CustomerVO> customerOptional = customerVOS.stream().filter(customer -> StringUtils.equals(customer.getCustomerCode(), fcFrRegister.getSettlementNo())).findFirst();
					if (!customerOptional.isPresent()) {
						// If the column is not configured, getNameByProperty returns "" and
						// appendMsg writes the message without the bracketed field name.
						appendMsg(sb, getNameByProperty(masterTableConfig.getColumns(), "settlementNo"), "无法匹配到正确的结算对象");
					} else {
						// For customers, the payer cleaned above is replaced by the customer's
						// name.
						CustomerVO customerVO = customerOptional.get();
						fcFrRegister.setSettlement(customerVO.getCustomerName());
						fcFrRegister.setSettlementId(customerVO.getId());

						// 付款人 = 客户名称
						fcFrRegister.setPayer(customerVO.getCustomerName());
					}
				}
				// 根据结算供应商编号，来获取供应商档案
				else if (StringUtils.equals(fcFrRegister.getSettlementType(), FcFpRegisterEnum.SettlementTypeEnum.SUPPLIER.getValue())) {
					// Suppliers are matched by code the same way, but the payer keeps the value
					// from the row.
					Optional<SupplierVO> supplierOptional = supplierVOS.stream().filter(supplier -> StringUtils.equals(supplier.getSupplierCode(), fcFrRegister.getSettlementNo())).findFirst();
					if (!supplierOptional.isPresent()) {
						appendMsg(sb, getNameByProperty(masterTableConfig.getColumns(), "settlementNo"), "无法匹配到正确的结算对象");
					} else {
						SupplierVO supplierVO = supplierOptional.get();
						fcFrRegister.setSettlement(supplierVO.getSupplierName());
						fcFrRegister.setSettlementId(supplierVO.getId());
					}
				} else {
					// Any other settlement type is rejected, and no settlement name or id is set.
					appendMsg(sb, getNameByProperty(masterTableConfig.getColumns(), "settlementType"), "只能为客户/供应商");
				}
				//校验收款金额
				if (ObjectUtil.compare(fcFrRegister.getReceiptsMoney(), BigDecimal.ZERO) == 0) {
					appendMsg(sb, getNameByProperty(masterTableConfig.getColumns(), "receiptsMoney"), "不能等于0");
				} else if (fcFrRegister.getReceiptsMoney().scale() > 2) {
					appendMsg(sb, getNameByProperty(masterTableConfig.getColumns(), "receiptsMoney"), "小数位最多为两位");
				}
				//根据收付方式判断退款收款账号
				else if (fcFrRegister.getReceiptsMoney().compareTo(BigDecimal.ZERO) > 0) {
					//收款
					if (CollUtil.isEmpty(receiveAccounts) || !receiveAccounts.contains(fcFrRegister.getAccount())) {
						// Only amounts that are nonzero and have at most two decimals reach the
						// account checks. For example, 100.50 (scale 2) is positive and must
						// appear in receiveAccounts. -20 must appear in payAccounts. 1.005 (scale
						// 3) is rejected before either account check.
						appendMsg(sb, getNameByProperty(masterTableConfig.getColumns(), "account"), "该公司该收款方式下无此账号");
					}
				} else if (CollUtil.isEmpty(payAccounts) || !payAccounts.contains(fcFrRegister.getAccount())) {
					//退款
					appendMsg(sb, getNameByProperty(masterTableConfig.getColumns(), "account"), "该公司该付款方式下无此账号");
				}
				//如果收款方式为银行卡，银行信息必填
				if (StringUtils.equals(receiptsWay, FcCommonEnum.PayWayEnum.BANK_PAY.getValue())) {
					// The bank fields are required only when the batch payment way is bank card.
					// For other ways they are not checked.
					if (StringUtils.isBlank(fcFrRegister.getBank())) {
						appendMsg(sb, getNameByProperty(masterTableConfig.getColumns(), "bank"), "“收款方式”为“银行卡”时必填");
					}
					if (StringUtils.isBlank(fcFrRegister.getCusBank())) {
						appendMsg(sb, getNameByProperty(masterTableConfig.getColumns(), "cusBank"), "“收款方式”为“银行卡”时必填");
					}
				}
				//检验支付流水是否已经存在
				FcFrRegisterDTO conditionDTO = new FcFrRegisterDTO();
				conditionDTO.setPaySerialNo(fcFrRegister.getPaySerialNo());
				conditionDTO.setReceiptsWay(fcFrRegister.getReceiptsWay());
				// Looks up the serial number together with the receipts way, so the same serial
				// number under a different way is not reported here.
				boolean isPaySerialNoExist = fcFrRegisterBiz.checkPaySerialNoExist(fcFrRegister.getPaySerialNo(), fcFrRegister.getReceiptsWay());
				if (isPaySerialNoExist) {
					appendMsg(sb, getNameByProperty(masterTableConfig.getColumns(), "paySerialNo"), "已存在");
				}
				// A row with any message is skipped. The continue still runs the finally block, so
				// its messages are recorded.
				if (StringUtils.isNotBlank(sb)) {
					//错误消息不为空，跳过单子
					continue;
				}
				//新建
				Long id = fcFrRegisterBiz.importInsertFcFrRegister(fcFrRegister, bizOperatorInfo);
				// An operation log is written only after a successful insert, keyed by the new id.
				InnerLog.addLog(id, "实收登记--导入", InnerLogTypeEnum.FC_FR_REGISTER.getCode(), null, "新增");
			} catch (Exception e) {
				//记录异常信息，跳过错误
				log.error("实收登记导入异常: {}", e.getMessage(), e);
				// The exception text is appended without a field name, after any messages this row
				// already collected. The loop goes on to the next row.
				appendMsg(sb, "", e.getMessage());
			} finally {
				// Successful rows leave the buffer empty and add no entry, so the returned list
				// holds only failed rows.
				if (StringUtils.isNotBlank(sb)) {
					importErrorMsgDto.setErrorMsg(sb.toString());
					importErrorMsgDTOS.add(importErrorMsgDto);
				}
			}
		}
		// An empty list means every row was inserted.
		return importErrorMsgDTOS;
	}

	/**
	 * 错误消息追加字符
	 */
	protected void appendMsg(StringBuilder errorMsg, String field, String msg) {
		// With a blank field name only the message is appended. For example, field "金额" with
		// message "不能等于0" gives "【金额】: 不能等于0; ".
		if (CharSequenceUtil.isNotBlank(field)) {
			errorMsg.append("【").append(field).append("】: ");
		}
		errorMsg.append(msg).append("; ");
	}

	/**
	 * 根据属性名称获取字段名称
	 */
	private String getNameByProperty(List<ImportTableConfig.ImportColumnConfig> columns, String property) {
		// Maps a DTO property to the column's display name, using the first column configured with
		// that property.
		Optional<ImportTableConfig.ImportColumnConfig> columnConfigOptional = columns.stream().filter(column -> StringUtils.equals(column.getProperty(), property)).findFirst();
		if (columnConfigOptional.isPresent()) {
			return columnConfigOptional.get().getName();
		} else {
			// An empty name tells appendMsg to leave out the field prefix.
			return "";
		}
	}
}
