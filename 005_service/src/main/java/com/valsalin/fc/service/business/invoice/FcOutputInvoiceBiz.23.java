package com.valsalin.fc.service.business.invoice;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.valsalin.fc.dao.repository.FcOutputInvoiceService;
import com.valsalin.fc.model.dto.invoice.output.SendInvoiceDTO;
import com.valsalin.fc.model.entity.FcOutputInvoice;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum;
import com.valsalin.fc.service.adapter.mdm.MdmAdapter;
import com.valsalin.fc.service.adapter.tic.TicAdapter;
import com.valsalin.mdm.api.model.vo.company.CompanyVO;
import com.valsalin.tic.model.dto.nn.DeliveryInvoiceDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * Handles output invoices: delivering an issued invoice to the customer and
 * resetting an invoice whose issuance failed.
 */
@Service
public class FcOutputInvoiceBiz {

	@Autowired
	private FcOutputInvoiceService fcOutputInvoiceService;
	@Autowired
	private MdmAdapter mdmAdapter;
	@Autowired
	private TicAdapter ticAdapter;
	public void sendInvoice(SendInvoiceDTO dto) {
		if (StrUtil.isNotBlank(dto.getMail())) {
			Assert.isTrue(Validator.isEmail(dto.getMail()), "邮箱格式不正确");
		}
		if (StrUtil.isNotBlank(dto.getPhone())) {
			Assert.isTrue(Validator.isMobile(dto.getPhone()), "手机号不正确");
		}
		FcOutputInvoice fcOutputInvoice = fcOutputInvoiceService.getById(dto.getId());
		Assert.isTrue(StrUtil.equals(FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED.getValue(), fcOutputInvoice.getStatus()), "发票不是已开票状态,请稍后重试或联系客服");
		Assert.isTrue(StrUtil.equals(FcCommonEnum.YesOrNoStrEnum.NO.getValue(), fcOutputInvoice.getIsManual()), "请联系客服或业务员获取发票");
		// 获取所属公司
		CompanyVO companyVO = mdmAdapter.queryCompanyDetail(fcOutputInvoice.getMdmBelongCompanyId());
		Assert.notNull(companyVO, "查询所属公司信息失败");
		DeliveryInvoiceDTO deliveryInvoiceDTO = new DeliveryInvoiceDTO();
		if (StrUtil.equals(FcOutputInvoiceEnum.InvoicingMethodEnum.ONE.getValue(), fcOutputInvoice.getInvoicingMethod())){
			deliveryInvoiceDTO.setInvoiceCode(fcOutputInvoice.getInvoiceCode());
		}
		deliveryInvoiceDTO.setInvoiceNum(fcOutputInvoice.getInvoiceNo());
		deliveryInvoiceDTO.setMail(dto.getMail());
		deliveryInvoiceDTO.setPhone(dto.getPhone());
		deliveryInvoiceDTO.setAppKey(companyVO.getAppKey());
		deliveryInvoiceDTO.setAppSecret(companyVO.getAppSecret());
		deliveryInvoiceDTO.setSalerTaxNum(companyVO.getTaxpayerIdentificationNo());
		deliveryInvoiceDTO.setTaxnum(companyVO.getTaxpayerIdentificationNo());
		deliveryInvoiceDTO.setToken(companyVO.getNnToken());
		ticAdapter.deliveryInvoice(deliveryInvoiceDTO);
	}
	public void updateStatus(long dataId) {
		FcOutputInvoice fcOutputInvoice = fcOutputInvoiceService.getById(dataId);
		Assert.notNull(fcOutputInvoice, "销项发票不存在");
		Assert.isTrue(StrUtil.equals(FcOutputInvoiceEnum.InvoiceStatusEnum.INVOICED_FAIL.getValue(), fcOutputInvoice.getStatus()), "发票不是开票失败状态");
		// 变为待开票
		LambdaUpdateWrapper<FcOutputInvoice> updateWrapper = Wrappers.lambdaUpdate();
		updateWrapper.eq(FcOutputInvoice::getId,dataId);
		updateWrapper.set(FcOutputInvoice::getStatus, FcOutputInvoiceEnum.InvoiceStatusEnum.NO_INVOICED.getValue());
		updateWrapper.set(FcOutputInvoice::getApplyStatus,null);
		fcOutputInvoiceService.update(updateWrapper);
	}
}
