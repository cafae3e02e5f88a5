/*
 * Manages refund bills raised against earlier receipt registers, from draft through approval to
 * confirmation or removal. Saving or deleting a bill re-runs the charge-off on its source
 * receipts, so their available amounts match what the refund claims. Submitting a bill freezes
 * those amounts in the account ledger and sends an approval form with an Excel attachment to OA.
 * Cancelling or revoking releases the freeze and returns the bill to WAIT_SUBMIT. Confirming,
 * whether manual or automatic, creates one negative receipt register per detail line and posts
 * ledger entries that release the freeze, debit the source and credit the new register.
 */
package com.valsalin.fc.service.business.fr.returnbillstatemachine;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.TemplateExportParams;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.extra.pinyin.PinyinUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valsalin.fc.api.model.vo.account.FcAccountAmountVO;
import com.valsalin.fc.dao.repository.fr.FcFrRegisterService;
import com.valsalin.fc.dao.repository.fr.FcRegisterFileService;
import com.valsalin.fc.dao.repository.fr.FcReturnBillDetailService;
import com.valsalin.fc.dao.repository.fr.FcReturnBillService;
import com.valsalin.fc.model.dto.account.FcAccountFtpDTO;
import com.valsalin.fc.model.dto.account.oa.returnBill.FcReturnBillColumnDTO;
import com.valsalin.fc.model.dto.account.oa.returnBill.FcReturnBillDetailForOaDTO;
import com.valsalin.fc.model.dto.account.oa.returnBill.FcReturnBillForOaDTO;
import com.valsalin.fc.model.dto.account.oa.returnBill.ReturnBillDetailColumnDTO;
import com.valsalin.fc.model.dto.fr.FcFrRegisterDTO;
import com.valsalin.fc.model.dto.fr.FcFrRegisterDetailDTO;
import com.valsalin.fc.model.dto.fr.FcRegisterFileDTO;
import com.valsalin.fc.model.dto.fr.FcReturnBillDTO;
import com.valsalin.fc.model.dto.fr.FcReturnBillDetailDTO;
import com.valsalin.fc.model.dto.fr.FcReturnBillFrRegisterDTO;
import com.valsalin.fc.model.entity.FcRegisterFile;
import com.valsalin.fc.model.entity.fr.FcFrRegister;
import com.valsalin.fc.model.entity.fr.FcReturnBill;
import com.valsalin.fc.model.entity.fr.FcReturnBillDetail;
import com.valsalin.fc.model.enums.BusinessTypeEnum;
import com.valsalin.fc.model.enums.ChargeOffStatusEnum;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.FrRefundTypeEnum;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.fc.model.enums.SourceBillEnum;
import com.valsalin.fc.model.enums.SourceBillTypeEnum;
import com.valsalin.fc.model.enums.account.PayTypeEnum;
import com.valsalin.fc.service.adapter.mdm.MdmAdapter;
import com.valsalin.fc.service.adapter.oa.OaAdapter;
import com.valsalin.fc.service.adapter.tic.TicAdapter;
import com.valsalin.fc.service.business.account.FcAccountFtpBiz;
import com.valsalin.fc.service.business.fr.FcFrRegisterBiz;
import com.valsalin.fc.service.config.FcPropertyConfig;
import com.valsalin.fc.service.enums.CreateFtpSceneEnum;
import com.valsalin.fc.service.enums.OfflineTypeEnum;
import com.valsalin.fc.service.enums.PlatformTypeEnum;
import com.valsalin.fc.service.enums.ReceiptsTypeEnum;
import com.valsalin.fc.service.util.AcquireBillNoUtil;
import com.valsalin.fc.service.util.AssertUtils;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.fc.service.util.BigDecimalUtils;
import com.valsalin.fc.service.util.FileUploadUtil;
import com.valsalin.fc.service.util.StringUtil;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.tic.model.dto.enums.PayTradeTypeEnums;
import com.valsalin.tic.model.dto.enums.PayTypeEnums;
import com.valsalin.tic.model.dto.pay.RefundDTO;
import com.valsalin.tic.model.vo.RefundResultVO;

import jakarta.annotation.Resource;

import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Workbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * Spring bean whose only state is its injected collaborators. Bill, detail and attachment state is
 * read from and written back to the database in each call.
 */
@Service
public class FcReturnBillBiz {

    private static final Logger log = LoggerFactory.getLogger(FcReturnBillBiz.class);

    @Autowired
    private IdSequenceGenerator idGenerator;
    @Autowired
    private BaseDaoInitialService baseDaoInitialService;
    @Autowired
    private FcReturnBillService fcReturnBillService;
    @Autowired
    private FcReturnBillDetailService fcReturnBillDetailService;
    @Autowired
    private AcquireBillNoUtil acquireBillNoUtil;
    @Autowired
    private FcFrRegisterBiz fcFrRegisterBiz;
    @Autowired
    private FcRegisterFileService fcRegisterFileService;
    @Autowired
    private GateWayWebAuthService gateWayWebAuthService;
    @Autowired
    private OaAdapter oaAdapter;
    @Resource
    private FcPropertyConfig config;
    @Autowired
    private FcReturnBillBiz fcReturnBillBiz;
    @Autowired
    private FcAccountFtpBiz fcAccountFtpBiz;
    @Resource
    private FileUploadUtil fileUploadUtil;
    @Autowired
    private MdmAdapter mdmAdapter;
    @Autowired
    private FcFrRegisterService fcFrRegisterService;
    /**
     * Compared with the dictionary description of the return reason, not with the stored reason
     * code. When they match, confirm finishes without any payment call, check skips filling
     * account data, and the OA form and Excel sheet leave out payer account and bank columns.
     */
    private static final String VIRTUAL_REFUND = "虚拟退款";
    @Autowired
    private TicAdapter ticAdapter;

    /**
     * 详情接口
     */
    public FcReturnBillDTO detail(Long id) {

        // Precondition: id must name an existing bill, because the detail query below dereferences
        // the loaded entity.
        FcReturnBill fcReturnBill = fcReturnBillService.getById(id);
        FcReturnBillDTO fcReturnBillDTO = new FcReturnBillDTO();
        BeanConvertUtil.copyProperties(fcReturnBill, fcReturnBillDTO);
        //查询退款单详情
        List<FcReturnBillDetail> fcReturnBillDetails = fcReturnBillDetailService.list(new QueryWrapper<FcReturnBillDetail>().lambda()
                .eq(FcReturnBillDetail::getFcReturnBillId, fcReturnBill.getId()));
        List<FcReturnBillDetailDTO> fcReturnBillDetailDTOList = BeanConvertUtil.convertList(fcReturnBillDetails, FcReturnBillDetailDTO.class);
        List<FcReturnBillFrRegisterDTO> fcReturnBillFrRegisterDTOList = new ArrayList<>();
        // When the bill has no details, the register list on the result is never set and stays
        // null, not empty.
        if (CollUtil.isNotEmpty(fcReturnBillDetailDTOList)) {
            for (FcReturnBillDetailDTO fcReturnBillDetailDTO : fcReturnBillDetailDTOList) {
                //获取源单实收数据
                Long fcSourceFrRegisterId = fcReturnBillDetailDTO.getFcSourceFrRegisterId();
                Long detailId = fcReturnBillDetailDTO.getId();
                // Each detail's source receipt is reloaded and copied into a DTO, so its available
                // amount can be recomputed against this bill number.
                FcFrRegister sourceFrRegister = fcFrRegisterBiz.queryById(fcSourceFrRegisterId);
                FcFrRegisterDTO fcFrRegisterDTO = new FcFrRegisterDTO();
                BeanConvertUtil.copyProperties(sourceFrRegister, fcFrRegisterDTO);

                //按当前退款单号重新查询可用金额
                List<FcFrRegisterDTO> fcFrRegisterDTOList = fcFrRegisterBiz.setAvailableAmount(null, fcReturnBill.getBillNo(), Arrays.asList(fcFrRegisterDTO), null);
                // Only one DTO is passed in, so only the first result matters. If the call returns
                // nothing, the DTO keeps whatever available amount was copied from the entity.
                if (CollUtil.isNotEmpty(fcFrRegisterDTOList)) {
                    FcFrRegisterDTO fcFrRegisterDTO1 = fcFrRegisterDTOList.get(0);
                    BigDecimal availableAmount = fcFrRegisterDTO1.getAvailableAmount();
                    fcFrRegisterDTO.setAvailableAmount(availableAmount);
                }

                //退款单实收核算数据
                FcReturnBillDetail fcReturnBillDetail = fcReturnBillDetailService.getById(detailId);
                FcReturnBillFrRegisterDTO fcReturnBillFrRegisterDTO = adapterFcReturnBillFrRegisterDTO(fcFrRegisterDTO, fcReturnBillDetail);
                // The row id is overwritten with the detail id, so each row the front end receives
                // is keyed by its refund detail rather than by the source receipt.
                fcReturnBillFrRegisterDTO.setId(detailId);
                fcReturnBillFrRegisterDTOList.add(fcReturnBillFrRegisterDTO);
            }
            fcReturnBillDTO.setFcReturnBillFrRegisterDTOList(fcReturnBillFrRegisterDTOList);
        }
        return fcReturnBillDTO;
    }

    //返回给前端的怎么聚合
    public FcReturnBillFrRegisterDTO adapterFcReturnBillFrRegisterDTO(FcFrRegisterDTO sourceFrRegister, FcReturnBillDetail fcReturnBillDetail) {
        // Flattens one source receipt and one refund detail into a single row: Pre* fields come
        // from the receipt, Re* fields from the detail, while availableAmount and mark are taken
        // unprefixed from the receipt. Either argument may be null, in which case its half of the
        // row stays unset.
        FcReturnBillFrRegisterDTO fcReturnBillFrRegisterDTO = new FcReturnBillFrRegisterDTO();
        if (ObjectUtil.isNotNull(sourceFrRegister)) {
            //源数据
            fcReturnBillFrRegisterDTO.setPreId(sourceFrRegister.getId());
            fcReturnBillFrRegisterDTO.setPreBillNo(sourceFrRegister.getBillNo());
            fcReturnBillFrRegisterDTO.setPreReceiptsType(sourceFrRegister.getReceiptsType());
            fcReturnBillFrRegisterDTO.setPreReceiptsWay(sourceFrRegister.getReceiptsWay());
            fcReturnBillFrRegisterDTO.setPrePayer(sourceFrRegister.getPayer());
            fcReturnBillFrRegisterDTO.setPrePaySerialNo(sourceFrRegister.getPaySerialNo());
            fcReturnBillFrRegisterDTO.setPreReceiptsMoney(sourceFrRegister.getReceiptsMoney());
            fcReturnBillFrRegisterDTO.setPreReceiptsTime(sourceFrRegister.getReceiptsTime());
            fcReturnBillFrRegisterDTO.setPreCusAccount(sourceFrRegister.getCusAccount());
            fcReturnBillFrRegisterDTO.setPreCusBank(sourceFrRegister.getCusBank());
            fcReturnBillFrRegisterDTO.setAvailableAmount(sourceFrRegister.getAvailableAmount());
            fcReturnBillFrRegisterDTO.setPreAccount(sourceFrRegister.getAccount());
            fcReturnBillFrRegisterDTO.setPreBank(sourceFrRegister.getBank());
            fcReturnBillFrRegisterDTO.setMark(sourceFrRegister.getMark());
        }

        List<FcRegisterFile> fcRegisterFileList = new ArrayList<>();
        if (ObjectUtil.isNotNull(fcReturnBillDetail)) {
            // 退款单信息
            fcReturnBillFrRegisterDTO.setReId(fcReturnBillDetail.getId());
            fcReturnBillFrRegisterDTO.setReReceiptsType(fcReturnBillDetail.getReceiptsType());
            fcReturnBillFrRegisterDTO.setReReceiptsWay(fcReturnBillDetail.getReceiptsWay());
            fcReturnBillFrRegisterDTO.setRePayer(fcReturnBillDetail.getPayer());
            fcReturnBillFrRegisterDTO.setReAccount(fcReturnBillDetail.getAccount());
            fcReturnBillFrRegisterDTO.setReReceiptsMoney(fcReturnBillDetail.getReceiptsMoney());
            fcReturnBillFrRegisterDTO.setReReceiptsTime(fcReturnBillDetail.getReceiptsTime());
            fcReturnBillFrRegisterDTO.setRePaySerialNo(fcReturnBillDetail.getPaySerialNo());
            fcReturnBillFrRegisterDTO.setReBank(fcReturnBillDetail.getBank());
            fcReturnBillFrRegisterDTO.setReAccountsBank(fcReturnBillDetail.getAccountsBank());
            fcReturnBillFrRegisterDTO.setReCusAccount(fcReturnBillDetail.getCusAccount());
            fcReturnBillFrRegisterDTO.setReFrRegisterId(fcReturnBillDetail.getFcFrRegisterId());
            fcReturnBillFrRegisterDTO.setReFrRegisterNo(fcReturnBillDetail.getFcFrRegisterNo());
            fcReturnBillFrRegisterDTO.setRemark(fcReturnBillDetail.getRemark());
            fcReturnBillFrRegisterDTO.setExce(fcReturnBillDetail.getExce());
            // Attachments are stored with the detail id as business id and RETURN_BILL as type,
            // the same key getFcRegisterFileList writes. They are looked up only when a detail is
            // present.
            fcRegisterFileList = fcRegisterFileService.queryByBusinessIdAndType(fcReturnBillDetail.getId(), BusinessTypeEnum.RETURN_BILL.getCode());
        }
        // With no attachments the file list on the row is left null.
        if (CollUtil.isNotEmpty(fcRegisterFileList)) {
            List<FcRegisterFileDTO> fcRegisterFileDTOList = BeanConvertUtil.convertList(fcRegisterFileList, FcRegisterFileDTO.class);
            fcReturnBillFrRegisterDTO.setFrRegisterFileDTOList(fcRegisterFileDTOList);
        }
        return fcReturnBillFrRegisterDTO;
    }

    /**
     * 保存退款单----兼待确认保存
     */
    public Long save(FcReturnBillDTO returnBillDTO) {

        // payType is compared through its string form with the ONLINE code. An online bill must
        // use the RETURN_MONEY refund type, so any other refund type is rejected here before
        // anything is saved.
        if (returnBillDTO.getPayType().toString().equals(ReceiptsTypeEnum.ONLINE.getCode())) {
            Assert.isTrue(StringUtils.equals(returnBillDTO.getRefundType(), FrRefundTypeEnum.RETURN_MONEY.getCode()), "线上退款只允许退款不允许挂账");
        }

        List<FcReturnBillDetailDTO> fcReturnBillDetailDTOList = returnBillDTO.getFcReturnBillDetailDTOList();
        // An online bill must carry exactly one detail whose receipts type is online. For example,
        // two online details fail, while one online plus one offline detail passes this check.
        if (returnBillDTO.getPayType().toString().equals(ReceiptsTypeEnum.ONLINE.getCode())) {
            List<FcReturnBillDetailDTO> collect = fcReturnBillDetailDTOList.stream()
                    .filter(fcReturnBillDetailDTO -> StringUtils.equals(ReceiptsTypeEnum.ONLINE.getCode(), fcReturnBillDetailDTO.getReceiptsType())).collect(Collectors.toList());
            Assert.isTrue(collect.size() == 1, "线上退款只允许加入一条实收");
        }

        Long id = returnBillDTO.getId();
        //点击确认退款时校验流水号重复性
        if (returnBillDTO.getIsConfirm()) {
            checkSerialNoDup(fcReturnBillDetailDTOList);
        }

        // A new bill goes through the proxy so the @Transactional on insertReturnBill applies. An
        // existing bill is updated directly and runs in whatever transaction the caller has.
        if (ObjectUtil.isNull(id)) {
            id = fcReturnBillBiz.insertReturnBill(returnBillDTO);
        } else {
            id = updateReturnBill(returnBillDTO);
        }
        return id;
    }

    //流水号重复性检测 退款管理—是否退款选择是，必须“退款支付流水号”不允许重复过滤条件退款方式
    private void checkSerialNoDup(List<FcReturnBillDetailDTO> fcReturnBillDetailDTOList) {
        // Two lookups run for each detail. The first finds other refund details with the same
        // receipts way and serial number, excluding the detail itself by id; it is skipped when
        // the serial is empty. The second finds receipt registers with the same serial and way. A
        // hit in either lookup throws an IllegalArgumentException through Spring's Assert.
        if (CollUtil.isNotEmpty(fcReturnBillDetailDTOList)) {
            for (FcReturnBillDetailDTO fcReturnBillDetailDTO : fcReturnBillDetailDTOList) {
                String paySerialNo = fcReturnBillDetailDTO.getPaySerialNo();
                String receiptsWay = fcReturnBillDetailDTO.getReceiptsWay();
                if (StringUtils.isNotEmpty(paySerialNo)) {
                    List<FcReturnBillDetail> returnBillDetails = fcReturnBillDetailService.list(new QueryWrapper<FcReturnBillDetail>().lambda()
                            .eq(FcReturnBillDetail::getReceiptsWay, receiptsWay).eq(FcReturnBillDetail::getPaySerialNo, paySerialNo).ne(FcReturnBillDetail::getId, fcReturnBillDetailDTO.getId()));
                    Assert.isTrue(CollUtil.isEmpty(returnBillDetails), "支付流水已存在：" + paySerialNo);
                }

                FcFrRegisterDTO dto = new FcFrRegisterDTO();
                dto.setPaySerialNo(paySerialNo);
                dto.setReceiptsWay(receiptsWay);
                List<FcFrRegister> frRegisters = fcFrRegisterBiz.queryByPayNoList(Arrays.asList(dto));
                if (CollUtil.isNotEmpty(frRegisters)) {
                    // Every matching register's bill number is joined with commas, so registers A1
                    // and A2 give a message ending in "A1,A2".
                    List<String> registerBillNo = frRegisters.stream().map(fcFrRegisterVO -> fcFrRegisterVO.getBillNo()).collect(Collectors.toList());
                    String billNoStr = StringUtils.join(registerBillNo, ",");
                    Assert.isTrue(CollUtil.isEmpty(frRegisters), "退款支付流水号(退款信息)重复,"
                            + "重复流水号的实收编号为：" + billNoStr);
                }
            }
        }
    }

    /**
     * 编辑退款单
     */
    private Long updateReturnBill(FcReturnBillDTO returnBillDTO) {

        FcReturnBill fcReturnBill = new FcReturnBill();
        Long id = returnBillDTO.getId();
        // The stored bill is reloaded and becomes the entity that is written back. The empty
        // instance created just above is discarded.
        fcReturnBill = getById(id);
        List<FcReturnBillDetail> fcReturnBillDetailList = new ArrayList<>();
        List<Long> deleteIdList = new ArrayList<>();
        List<Long> deleteFileIdList = new ArrayList<>();
        List<FcRegisterFile> fileList = new ArrayList<>();

        //已完成的单据只可编辑备注
        if (StringUtils.equals(ReturnBillStatus.FINISH.getCode(), fcReturnBill.getStatus())) {
            fcReturnBill.setRemark(returnBillDTO.getRemark());
        } else {
            // All DTO properties are copied over the stored bill, and then status and checkStatus
            // are cleared, so values sent in the DTO for those two fields are not carried into the
            // update.
            BeanConvertUtil.copyProperties(returnBillDTO, fcReturnBill);
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcReturnBill);
            fcReturnBill.setCheckStatus(null);
            fcReturnBill.setStatus(null);
            List<FcReturnBillDetailDTO> fcReturnBillDetailDTOList = returnBillDTO.getFcReturnBillDetailDTOList();
            // Every existing detail of the bill, together with the attachment ids linked to it, is
            // collected for deletion. The incoming details are then rebuilt from the DTO list.
            List<FcReturnBillDetail> deleteReturnDetailList = fcReturnBillDetailService.list(new QueryWrapper<FcReturnBillDetail>().lambda()
                    .eq(FcReturnBillDetail::getFcReturnBillId, id));

            List<FcRegisterFile> delRegisterFileList = new ArrayList<>();
            if (CollUtil.isNotEmpty(deleteReturnDetailList)) {
                deleteIdList = deleteReturnDetailList.stream().map(fcReturnBillDetail -> fcReturnBillDetail.getId()).collect(Collectors.toList());
                delRegisterFileList = fcRegisterFileService.queryByBusinessIdsAndType(deleteIdList, BusinessTypeEnum.RETURN_BILL.getCode());
                deleteFileIdList = delRegisterFileList.stream().map(fcReturnBillDetail -> fcReturnBillDetail.getId()).collect(Collectors.toList());
            }

            // Fills three lists in place. fcReturnBillDetailList receives the detail entities to
            // save, fileList the new attachment rows, and delRegisterFileList the attachments
            // currently stored for the resulting detail ids.
            getFcReturnBillDetail(id, fcReturnBillDetailDTOList, fcReturnBillDetailList, delRegisterFileList, fileList);

            // Charge-off is re-run on the source receipts using the edited detail amounts, keyed
            // by this bill's number, before the bill itself is written.
            FcFrRegisterDTO fcFrRegisterDTO = covertRegisterDetail(returnBillDTO.getFcReturnBillDetailDTOList(), fcReturnBill);

            fcFrRegisterBiz.chargeOffFrRegister(fcFrRegisterDTO);
        }
        // The bill, the rebuilt details, the ids of the details and files to delete, and the new
        // files are all handed to the service in a single call.
        fcReturnBillService.updateReturnBill(fcReturnBill, fcReturnBillDetailList, deleteIdList, deleteFileIdList, fileList);

        InnerLog.addLog(fcReturnBill.getId(), "退款申请单--编辑", InnerLogTypeEnum.FC_RETURN_BILL.getCode(), null, "编辑");

        return id;
    }

    private void getFcReturnBillDetail(Long id, List<FcReturnBillDetailDTO> fcReturnBillDetailDTOList, List<FcReturnBillDetail> fcReturnBillDetailList, List<FcRegisterFile> delRegisterFileList, List<FcRegisterFile> fileList) {
        // Each incoming DTO becomes an entity. One without an id gets a new generated id and
        // insert audit values. One with an id keeps it and gets update audit values. Both are tied
        // to the bill id and have their attachments rebuilt as new rows.
        for (int i = 0; i < fcReturnBillDetailDTOList.size(); i++) {
            FcReturnBillDetailDTO fcReturnBillDetailDTO = fcReturnBillDetailDTOList.get(i);
            FcReturnBillDetail fcReturnBillDetail = new FcReturnBillDetail();
            BeanConvertUtil.copyProperties(fcReturnBillDetailDTO, fcReturnBillDetail);
            Long detailId = fcReturnBillDetail.getId();
            if (ObjectUtil.isNull(detailId)) {
                baseDaoInitialService.initialInsertBaseDaoSystemValue(fcReturnBillDetail);
                fcReturnBillDetail.setId(idGenerator.generateId(FcReturnBillDetail.class));
                fcReturnBillDetail.setFcReturnBillId(id);
                getFcRegisterFileList(fileList, fcReturnBillDetailDTO, fcReturnBillDetail);
            } else {
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcReturnBillDetail);
                fcReturnBillDetail.setFcReturnBillId(id);
                getFcRegisterFileList(fileList, fcReturnBillDetailDTO, fcReturnBillDetail);
            }
            fcReturnBillDetailList.add(fcReturnBillDetail);
        }

        // After the loop, attachments already stored for every resulting detail id are appended to
        // the caller's delRegisterFileList, which this method changes in place.
        if (CollUtil.isNotEmpty(fcReturnBillDetailList)) {
            List<Long> saveFileIdList = fcReturnBillDetailList.stream().map(FcReturnBillDetail::getId).collect(Collectors.toList());
            List<FcRegisterFile> fcRegisterFileList = fcRegisterFileService.queryByBusinessIdsAndType(saveFileIdList,BusinessTypeEnum.RETURN_BILL.getCode());
            delRegisterFileList.addAll(fcRegisterFileList);
        }
    }

    /**
     * Runs in its own transaction only when reached through the proxy, as save does. With
     * rollbackFor set to Exception, checked exceptions from the charge-off or the save also roll
     * the transaction back.
     */
    @Transactional(rollbackFor = Exception.class)
    public Long insertReturnBill(FcReturnBillDTO returnBillDTO) {
        FcReturnBill fcReturnBill = new FcReturnBill();
        BeanConvertUtil.copyProperties(returnBillDTO, fcReturnBill);
        // The bill id is generated here, before the details are built, because every detail and
        // every charge-off line refers to it.
        Long id = idGenerator.generateId(FcReturnBill.class);
        fcReturnBill.setId(id);
        // The bill number comes from the numbering utility using the given key and prefix. It is
        // also the source bill number that keys the charge-off for this bill.
        String billNo = acquireBillNoUtil.getBillNo("frReturnBillNo", "SSTK");

        fcReturnBill.setBillNo(billNo);
        baseDaoInitialService.initialInsertBaseDaoSystemValue(fcReturnBill);
        // A new bill always starts with both status and check status at WAIT_SUBMIT, whatever the
        // DTO carried.
        fcReturnBill.setStatus(ReturnBillStatus.WAIT_SUBMIT.getCode());
        fcReturnBill.setCheckStatus(ReturnBillCheckStatus.WAIT_SUBMIT.getCode());

        //退款单明细
        List<FcReturnBillDetailDTO> fcReturnBillDetailDTOList = returnBillDTO.getFcReturnBillDetailDTOList();
        List<FcReturnBillDetail> fcReturnBillDetails = new ArrayList<>();
        List<FcRegisterFile> fileList = new ArrayList<>();
        if (CollUtil.isNotEmpty(fcReturnBillDetailDTOList)) {
            // Every detail gets a fresh id even if the DTO already had one, and that id becomes
            // the business id of its attachments.
            fcReturnBillDetailDTOList.forEach(fcReturnBillDetailDTO -> {
                FcReturnBillDetail fcReturnBillDetail = new FcReturnBillDetail();
                BeanConvertUtil.copyProperties(fcReturnBillDetailDTO, fcReturnBillDetail);
                baseDaoInitialService.initialInsertBaseDaoSystemValue(fcReturnBillDetail);
                Long detailId = idGenerator.generateId(FcReturnBillDetail.class);
                fcReturnBillDetail.setId(detailId);
                fcReturnBillDetail.setFcReturnBillId(id);
                fcReturnBillDetails.add(fcReturnBillDetail);
                getFcRegisterFileList(fileList, fcReturnBillDetailDTO, fcReturnBillDetail);
            });
        }
        //退款单明细涉及到实收核算
        FcFrRegisterDTO fcFrRegisterDTO = covertRegisterDetail(returnBillDTO.getFcReturnBillDetailDTOList(), fcReturnBill);
        // Charge-off runs before the bill is persisted. If it throws, nothing from this insert is
        // saved.
        fcFrRegisterBiz.chargeOffFrRegister(fcFrRegisterDTO);
        fcReturnBillService.saveReturnBill(fcReturnBill, fcReturnBillDetails, fileList);

        InnerLog.addLog(fcReturnBill.getId(), "退款申请单--新增", InnerLogTypeEnum.FC_RETURN_BILL.getCode(), null, "新增");

        return id;
    }

    //退款单实收 转换成 退款单的核算实收
    private FcFrRegisterDTO covertRegisterDetail(List<FcReturnBillDetailDTO> fcReturnBillDetailDTOList, FcReturnBill fcReturnBill) {

        // Builds the charge-off request for one refund bill. The request is keyed by the bill
        // number and has one line per detail, each line pointing at that detail's source receipt.
        FcFrRegisterDTO fcFrRegisterDTO = new FcFrRegisterDTO();
        fcFrRegisterDTO.setSourceBillNo(fcReturnBill.getBillNo());

        List<FcFrRegisterDetailDTO> fcFrRegisterDetailDTOS = CollUtil.newArrayList();
        if (CollUtil.isNotEmpty(fcReturnBillDetailDTOList)) {
            for (FcReturnBillDetailDTO detailSaveDTO : fcReturnBillDetailDTOList) {
                // A null amount is treated as zero and then rejected by the assertion, so both
                // null and zero amounts stop the save. Non-zero amounts of either sign pass.
                BigDecimal receiptsMoney = (detailSaveDTO.getReceiptsMoney() == null) ? BigDecimal.ZERO : detailSaveDTO.getReceiptsMoney();
                Assert.isTrue(!BigDecimalUtils.equal(receiptsMoney, BigDecimal.ZERO), "退款实收明细中的退款金额不能为0");
                if (ObjectUtil.isNotNull(receiptsMoney)) {
                    FcFrRegisterDetailDTO fcFrRegisterDetailDTO = new FcFrRegisterDetailDTO();
                    fcFrRegisterDetailDTO.setFrRegisterId(detailSaveDTO.getFcSourceFrRegisterId());
                    fcFrRegisterDetailDTO.setVerificationMoney(receiptsMoney);
                    fcFrRegisterDetailDTO.setSourceBillType(SourceBillTypeEnum.RETURN_BILL.getCode());
                    fcFrRegisterDetailDTO.setSourceType(SourceBillTypeEnum.RETURN_BILL.getCode());
                    fcFrRegisterDetailDTO.setSourceBillNo(fcReturnBill.getBillNo());
                    fcFrRegisterDetailDTO.setSourceBillId(fcReturnBill.getId());
                    fcFrRegisterDetailDTOS.add(fcFrRegisterDetailDTO);
                }
            }
            // The detail list is set only when details were given. delete passes null, so its
            // request names the bill with no detail list at all.
            fcFrRegisterDTO.setFrRegisterDetailDTOList(fcFrRegisterDetailDTOS);
        }
        return fcFrRegisterDTO;
    }

    //退款实收附件关联
    private void getFcRegisterFileList(List<FcRegisterFile> fileList, FcReturnBillDetailDTO fcReturnBillDetailDTO,
                                       FcReturnBillDetail fcReturnBillDetail) {
        // Each attachment DTO becomes a new row with a generated id, RETURN_BILL as business type
        // and the detail's id as business id. The detail id must already be assigned when this is
        // called, which both callers do.
        List<FcRegisterFileDTO> fileDTOList = fcReturnBillDetailDTO.getFileDTOList();
        if (CollUtil.isNotEmpty(fileDTOList)) {
            fileDTOList.forEach(fcRegisterFileDTO -> {
                FcRegisterFile fcRegisterFile = new FcRegisterFile();
                BeanConvertUtil.copyProperties(fcRegisterFileDTO, fcRegisterFile);
                fcRegisterFile.setId(idGenerator.generateId(FcRegisterFile.class));
                fcRegisterFile.setBusinessType(BusinessTypeEnum.RETURN_BILL.getCode());
                fcRegisterFile.setBusinessId(fcReturnBillDetail.getId());
                fileList.add(fcRegisterFile);
            });
        }
    }

    /**
     * 确认退款
     */
    @Transactional(rollbackFor = Exception.class)
    public void confirm(FcReturnBillDTO fcReturnBillDTO) {

        // A logged-in user is required, because the confirming user's id and name are written onto
        // the bill.
        LoginUserInfo currentLoginUserInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
        Assert.notNull(currentLoginUserInfo, "当前登录人获取失败");

        //保存实收编辑
        fcReturnBillDTO.setIsConfirm(true);
        // save is called on this, so it runs inside confirm's transaction. The DTO must carry the
        // id of an existing bill, because the bill is reloaded by that id on the next line.
        save(fcReturnBillDTO);
        FcReturnBill fcReturnBill = getById(fcReturnBillDTO.getId());
        List<FcReturnBillDetail> fcReturnBillDetails = fcReturnBillDetailService.list(new QueryWrapper<FcReturnBillDetail>().lambda()
                .eq(FcReturnBillDetail::getFcReturnBillId, fcReturnBill.getId()));

        Assert.notEmpty(fcReturnBillDetails, "退款申请单的退款明细不存在");
        //退款付款方式:线上、线下
        String receiptsType = fcReturnBillDetails.get(0).getReceiptsType();//一致
        // The stored reason code is turned into its description through the "refundReason"
        // dictionary before being compared with VIRTUAL_REFUND.
        String returnReasonDesc = mdmAdapter.selectDictValue(fcReturnBill.getReturnReason(), "refundReason");

        List<Long> sourceFrRegisterIds = fcReturnBillDetails.stream().map(fcReturnBillDetail -> fcReturnBillDetail.getFcSourceFrRegisterId()).collect(Collectors.toList());
        if (!StringUtils.equals(VIRTUAL_REFUND, returnReasonDesc)) {
            if (StringUtils.equals(ReceiptsTypeEnum.ONLINE.getCode(), receiptsType)) {
                // The online path calls the payment gateway for every detail. It sets the status
                // to RETURNING only for platform type TWO; on other platforms the status is left
                // as it was.
                onlineReturnMoney(fcReturnBill, fcReturnBillDetails);
            } else {
                //这里支付流水号
                List<FcReturnBillDetailDTO> fcReturnBillDetailDTOS = checkDetailPaySerialNo(fcReturnBillDetails);
                Assert.isTrue(CollUtil.isEmpty(fcReturnBillDetailDTOS), "退款支付流水号已存在");
                //修改状态
                fcReturnBill.setStatus(ReturnBillStatus.FINISH.getCode());
            }

        } else {
            fcReturnBill.setStatus(ReturnBillStatus.FINISH.getCode());
        }

        // The source receipts are loaded after the payment call, so each detail already carries
        // the serial number that confirmHandler uses to match it to its newly created register.
        List<FcFrRegister> fcFrRegisterList = fcFrRegisterBiz.queryByIds(sourceFrRegisterIds);
        confirmHandler(fcReturnBill, fcReturnBillDetails, fcFrRegisterList);

        fcReturnBill.setConfirmTime(new Date());
        fcReturnBill.setConfirmUserId(currentLoginUserInfo.getUserId());
        fcReturnBill.setConfirmUserName(currentLoginUserInfo.getName());
        //保存修改的退款单
        fcReturnBillService.updateById(fcReturnBill);
        if (CollUtil.isNotEmpty(fcReturnBillDetails)) {
            fcReturnBillDetailService.saveOrUpdateBatch(fcReturnBillDetails);
        }

        InnerLog.addLog(fcReturnBill.getId(), "退款申请单--确认退款", InnerLogTypeEnum.FC_RETURN_BILL.getCode(), null, "确认退款");
    }

    //线上退款(非虚拟退款)
    public void onlineReturnMoney(FcReturnBill fcReturnBill, List<FcReturnBillDetail> fcReturnBillDetails) {

        // The detail's generated register is looked up too, but when confirm calls this method
        // confirmHandler has not yet run, so that register can be absent. An empty entity is used
        // in its place.
        for (FcReturnBillDetail fcReturnBillDetail : fcReturnBillDetails) {
            FcFrRegister sourceFrRegister = fcFrRegisterBiz.queryById(fcReturnBillDetail.getFcSourceFrRegisterId());
            FcFrRegister frRegister = fcFrRegisterBiz.queryById(fcReturnBillDetail.getFcFrRegisterId());
            RefundDTO refundDTO = getRefundDTO(sourceFrRegister, fcReturnBillDetail);
            //线上退款接口
            ApiResponse<RefundResultVO> apiResponse = ticAdapter.onlineReturnRefund(refundDTO);

            // A failed gateway call writes an inner log entry and then throws with the gateway's
            // description, which stops the loop at that detail.
            if (!apiResponse.isSuccess()) {
                InnerLog.addLog(fcReturnBill.getId(), "线上退款接口调用失败", InnerLogTypeEnum.FC_RETURN_BILL.getCode(), null, "线上退款接口调用失败");
                Assert.isTrue(false, apiResponse.getDesc());
            }
            RefundResultVO content = apiResponse.getContent();
            // For platform type TWO, only the status text "0000" is accepted: the gateway refund
            // id becomes the detail's serial and the bill moves to RETURNING. Any other status
            // logs a failure and throws.
            if (StringUtils.equals(PlatformTypeEnum.TWO.getCode(), sourceFrRegister.getPlatformType())) {
                if (StringUtils.equals("0000", content.getStatus())) {
                    fcReturnBillDetail.setPaySerialNo(content.getRefundId());//系统交易号
                    fcReturnBill.setStatus(ReturnBillStatus.RETURNING.getCode());
                } else {
                    InnerLog.addLog(fcReturnBill.getId(), "线上退款接口调用失败", InnerLogTypeEnum.FC_RETURN_BILL.getCode(), null, "线上退款接口调用失败");
                    Assert.isTrue(false, apiResponse.getDesc());
                }
            } else {
                // Other platforms log a success and let dealRefundData set a serial on the
                // register object. That object is not saved here; only its serial is copied onto
                // the detail.
                InnerLog.addLog(fcReturnBill.getId(), "线上退款接口调用成功", InnerLogTypeEnum.FC_RETURN_BILL.getCode(), null, "线上退款接口调用成功");
                if (ObjectUtil.isNull(frRegister)) {
                    frRegister = new FcFrRegister();
                }
                //处理退款返回的数据
                dealRefundData(frRegister, content, sourceFrRegister);
                fcReturnBillDetail.setPaySerialNo(frRegister.getPaySerialNo());
            }
        }
    }

    /**
     * Stamps the register with the current time and CHARGED_OFF, then sets its serial number.
     * Platform type TWO uses the refund id. Otherwise the JSON result is parsed: refund_id is used
     * when the receipts way is the WX_PAY code, and the pay code when the offline type equals the
     * ALI_PAY code. If neither condition holds, the serial is left as it was.
     */
    public void dealRefundData(FcFrRegister frRegister, RefundResultVO content, FcFrRegister sourceFrRegister) {
        frRegister.setReceiptsTime(DateUtil.date());
        frRegister.setChargeOffStatus(ChargeOffStatusEnum.CHARGED_OFF.getCode());
        if (StringUtils.equals(PlatformTypeEnum.TWO.getCode(), sourceFrRegister.getPlatformType())) {
            frRegister.setPaySerialNo(content.getRefundId());
        } else {
            JSONObject jsonObject = JSONObject.parseObject(content.getResult());
            if (PayTypeEnums.WX_PAY.getCode().equals(frRegister.getReceiptsWay())) {
                frRegister.setPaySerialNo(String.valueOf(jsonObject.get("refund_id")));
            }
            if (PayTypeEnums.ALI_PAY.getCode().equals(frRegister.getOfflineType())) {
                frRegister.setPaySerialNo(frRegister.getPayCode());
            }
        }
    }

    /**
     * 获取退款所需的数据
     */
    public RefundDTO getRefundDTO(FcFrRegister sourceFrRegister, FcReturnBillDetail fcReturnBillDetail) {

        // Order id is the detail id and outRefundNo is the bill id, so every detail of one bill
        // sends the same outRefundNo. Order money is the full source receipt amount, and refund
        // money is the detail amount.
        RefundDTO dto = new RefundDTO();
        dto.setPsStoreId(sourceFrRegister.getPsStoreId());
        dto.setOrderId(String.valueOf(fcReturnBillDetail.getId()));
        // outTradeNo is the source receipt's source bill number, the same value getFrRegisterDTO
        // stores as payCode on the generated register.
        dto.setOutTradeNo(sourceFrRegister.getSourceBillNo());
        dto.setOrderMoney(sourceFrRegister.getReceiptsMoney());
        dto.setRefundMoney(fcReturnBillDetail.getReceiptsMoney());
        dto.setOutRefundNo(String.valueOf(fcReturnBillDetail.getFcReturnBillId()));
        // For platform type TWO, the offline type picks between the gateway and unit-order trade
        // types.
        if (StringUtils.equals(PlatformTypeEnum.TWO.getCode(), sourceFrRegister.getPlatformType())) {
            dto.setPayTypeEnums(PayTypeEnums.TONG_LIAN);
            if (OfflineTypeEnum.OFFLINE.getCode().equals(sourceFrRegister.getOfflineType())) {
                dto.setPayTradeTypeEnums(PayTradeTypeEnums.ALLIN_GATEWAY);
            } else {
                dto.setPayTradeTypeEnums(PayTradeTypeEnums.ALLIN_UNIT_ORDER);
            }
        } else {
            // Outside platform TWO, the detail's receipts way picks WX_PAY_V3 or ALI_PAY. For
            // ALI_PAY, a source payTradeType of "1" also sets alipayType to "2". Any other way
            // leaves the pay type unset.
            if (StringUtils.equals(PayTypeEnum.WX_PAY.getCode(), fcReturnBillDetail.getReceiptsWay())) {
                dto.setPayTypeEnums(PayTypeEnums.WX_PAY_V3);
            }
            if (StringUtils.equals(PayTypeEnum.ALI_PAY.getCode(), fcReturnBillDetail.getReceiptsWay())) {
                dto.setPayTypeEnums(PayTypeEnums.ALI_PAY);
                if (StringUtils.equals(sourceFrRegister.getPayTradeType(), "1")) {
                    dto.setAlipayType("2");
                }
            }
        }
        return dto;
    }

    /**
     * 退款支付流水号相同的退款不能支撑提交
     */
    public List<FcReturnBillDetailDTO> checkDetailPaySerialNo(List<FcReturnBillDetail> fcReturnBillDetails) {
        // Details without a serial are skipped. Each other detail is probed with its serial, its
        // way, its bill id as the bill to exclude, and its own id.
        List<FcReturnBillDetailDTO> dupReturnBillDetailList = new ArrayList<>();
        for (FcReturnBillDetail fcReturnBillDetail : fcReturnBillDetails) {
            String paySerialNo = fcReturnBillDetail.getPaySerialNo();
            if (StringUtil.isEmpty(paySerialNo)) {
                continue;
            }
            FcReturnBillDetailDTO fcReturnBillDetailDTO = new FcReturnBillDetailDTO();
            fcReturnBillDetailDTO.setPaySerialNo(paySerialNo);
            fcReturnBillDetailDTO.setReceiptsWay(fcReturnBillDetail.getReceiptsWay());
            fcReturnBillDetailDTO.setNotInFcReturnBillId(fcReturnBillDetail.getFcReturnBillId());
            fcReturnBillDetailDTO.setId(fcReturnBillDetail.getId());

            List<FcReturnBillDetail> fcReturnBillDetailsList = fcReturnBillDetailService.queryByCondition(fcReturnBillDetailDTO);
            // On a hit, the detail passed in is changed in place: the exception flag is set to
            // YES, a remark names the duplicate serial, and the serial is cleared. The probe DTO
            // is then added to the result, which confirm requires to be empty.
            if (CollUtil.isNotEmpty(fcReturnBillDetailsList)) {
                fcReturnBillDetail.setExce(FcCommonEnum.YesOrNoStrEnum.YES.getValue());
                fcReturnBillDetail.setRemark("OA审核时填写的退款支付流水号【" + fcReturnBillDetail.getPaySerialNo() + "】重复，请重新填写");
                fcReturnBillDetail.setPaySerialNo(null);
                dupReturnBillDetailList.add(fcReturnBillDetailDTO);
            }
        }
        return dupReturnBillDetailList;
    }

    /**
     * 退款申请单审核通过自动确认退款
     */
    @Transactional(rollbackFor = Exception.class)
    //1.生成实收 2.地址金额流水 3.修改退款单明细
    public void autoConfirm(FcReturnBill fcReturnBill, List<FcReturnBillDetail> fcReturnBillDetails) {

        // The debug check avoids building the detail list string when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("退款申请单审核通过自动确认退款：退款申请单{},退款明细{}", fcReturnBill, fcReturnBillDetails.toString());
        }
        List<Long> sourceFrRegisterIds = fcReturnBillDetails.stream().map(fcReturnBillDetail -> fcReturnBillDetail.getFcSourceFrRegisterId()).collect(Collectors.toList());
        List<FcFrRegister> fcFrRegisterList = fcFrRegisterBiz.queryByIds(sourceFrRegisterIds);
        // Runs the same register and ledger steps as manual confirmation but makes no payment
        // call. The bill always ends in FINISH, whatever its reason or receipts type.
        confirmHandler(fcReturnBill, fcReturnBillDetails, fcFrRegisterList);

        fcReturnBill.setStatus(ReturnBillStatus.FINISH.getCode());
        fcReturnBill.setConfirmTime(new Date());
        // There is no logged-in user on this path, so the confirmer is recorded as the fixed user
        // id 1 with a fixed name.
        fcReturnBill.setConfirmUserId(1L);
        fcReturnBill.setConfirmUserName("系统管理员");
        //保存修改的退款单
        fcReturnBillService.updateById(fcReturnBill);
        if (CollUtil.isNotEmpty(fcReturnBillDetails)) {
            fcReturnBillDetailService.saveOrUpdateBatch(fcReturnBillDetails);
        }
        InnerLog.addLog(fcReturnBill.getId(), "退款申请单--自动确认退款", InnerLogTypeEnum.FC_RETURN_BILL.getCode(), null, "自动确认退款");
    }

    //1.生成实收 2.地址金额流水 3.修改退款单明细
    public void confirmHandler(FcReturnBill fcReturnBill, List<FcReturnBillDetail> fcReturnBillDetails, List<FcFrRegister> fcFrRegisterList) {

        // Builds one negative register DTO per detail through the proxy, then saves them all in
        // one call and gets the saved registers back.
        List<FcFrRegisterDTO> fcFrRegisterDTOList = new ArrayList<>();
        //生成实收数据
        for (int i = 0; i < fcReturnBillDetails.size(); i++) {
            FcReturnBillDetail fcReturnBillDetail = fcReturnBillDetails.get(i);
            //汇总实收数据----for----FcFrRegisterDTO
            FcFrRegisterDTO frRegisterDTO = fcReturnBillBiz.getFrRegisterDTO(fcReturnBill, fcReturnBillDetail);
            fcFrRegisterDTOList.add(frRegisterDTO);
        }
        //保存
        List<FcFrRegister> registerList = fcFrRegisterBiz.autoSaveFrRegister(fcFrRegisterDTOList);
        // Each detail is checked against every saved register and linked to the ones with equal
        // receipts way and serial number. StringUtils.equals counts two nulls as equal. A detail
        // that matches several registers ends up linked to the last one in list order.
        fcReturnBillDetails.forEach(fcReturnBillDetail -> {
            registerList.forEach(fcFrRegister -> {
                if (StringUtils.equals(fcFrRegister.getReceiptsWay(), fcReturnBillDetail.getReceiptsWay()) && StringUtils.equals(fcFrRegister.getPaySerialNo(), fcReturnBillDetail.getPaySerialNo())) {
                    fcReturnBillDetail.setFcFrRegisterId(fcFrRegister.getId());
                    fcReturnBillDetail.setFcFrRegisterNo(fcFrRegister.getBillNo());
                    fcReturnBillDetail.setReceiptsTime(new Date());
                    fcReturnBillDetail.setExce(FcCommonEnum.YesOrNoStrEnum.NO.getValue());
                }
            });
        });

        //退款释放冻结
        List<FcAccountFtpDTO> sourceRegisterFtpDTOList = fcReturnBillBiz.getFtpDTO(fcReturnBillDetails, fcFrRegisterList,
                CreateFtpSceneEnum.RETURN_BILL_CONFIRM_RELEASE_FREEZE.getCode(), false, false, fcReturnBill);
        //退款扣减余额
        List<FcAccountFtpDTO> sourceRegisterFtpDTOs = fcReturnBillBiz.getFtpDTO(fcReturnBillDetails, fcFrRegisterList,
                CreateFtpSceneEnum.RETURN_BILL_CONFIRM_SOURCE.getCode(), false, false, fcReturnBill);
        //生成实收加余额
        List<FcAccountFtpDTO> returnRegisterFtpDTOs = fcReturnBillBiz.getFtpDTO(fcReturnBillDetails, registerList,
                CreateFtpSceneEnum.RETURN_BILL_CONFIRM_RETURN.getCode(), true, true, fcReturnBill);
        // The three batches are posted in one call in this order: release the freeze, debit the
        // source, credit the generated register. A failed response throws and rolls back the
        // confirmation.
        sourceRegisterFtpDTOList.addAll(sourceRegisterFtpDTOs);
        sourceRegisterFtpDTOList.addAll(returnRegisterFtpDTOs);

        if (CollUtil.isNotEmpty(sourceRegisterFtpDTOList)) {
            ApiResponse<Void> apiResponse = fcAccountFtpBiz.createAccountFtp(sourceRegisterFtpDTOList);
            Assert.isTrue(apiResponse.isSuccess(), apiResponse.getDesc());
        }
    }


    /**
     * 提交审核
     */
    @Transactional(rollbackFor = Exception.class)
    public void check(List<Long> returnBillIds, Long dingDingDeptId) {
        List<FcReturnBill> fcReturnBills = new ArrayList<>();
        List<FcReturnBillDetail> updateReturnBillDetails = new ArrayList<>();
        // Each bill is processed in turn. One bill that is not in WAIT_SUBMIT throws, and the
        // transaction rolls back every bill in the batch.
        returnBillIds.forEach(returnBillId -> {
            FcReturnBill fcReturnBill = fcReturnBillService.getById(returnBillId);
            Assert.isTrue(StringUtils.equals(ReturnBillStatus.WAIT_SUBMIT.getCode(), fcReturnBill.getStatus()), "只有退款状态为待提交的数据才能操作");
            List<FcReturnBillDetail> fcReturnBillDetails = fcReturnBillDetailService.queryByFcReturnBillId(returnBillId);
            // The in-memory bill's return reason is replaced by its dictionary description.
            // submitCheck and the Excel sheet then compare and print that description. The stored
            // code is unchanged, because only the separate update object below is saved.
            fcReturnBill.setReturnReason(mdmAdapter.selectDictValue(String.valueOf(fcReturnBill.getReturnReason()), "refundReason"));
            if (!StringUtils.equals(VIRTUAL_REFUND, fcReturnBill.getReturnReason())) {
                List<Long> sourceFrRegisterIds = fcReturnBillDetails.stream().map(fcReturnBillDetail -> fcReturnBillDetail.getFcSourceFrRegisterId()).collect(Collectors.toList());
                List<FcFrRegister> fcFrRegisterList = fcFrRegisterBiz.queryByIds(sourceFrRegisterIds);
                Map<Long, FcFrRegister> registerMap = fcFrRegisterList.stream().collect(Collectors.toMap(fcFrRegister -> fcFrRegister.getId(), Function.identity()));
                for (FcReturnBillDetail fcReturnBillDetail : fcReturnBillDetails) {
                    FcReturnBillDetail updateFcReturnBillDetail = new FcReturnBillDetail();
                    updateFcReturnBillDetail.setId(fcReturnBillDetail.getId());
                    FcFrRegister fcFrRegister = registerMap.get(fcReturnBillDetail.getFcSourceFrRegisterId());
                    // A blank payer account is filled from the source receipt's account, and a
                    // blank bank from its bank. The update row is queued only when the payer
                    // account was blank. These values go only to update rows, not to the detail
                    // list used for the OA form below.
                    if (StringUtils.isEmpty(fcReturnBillDetail.getCusAccount())) {
                        updateFcReturnBillDetail.setCusAccount(fcFrRegister.getAccount());
                    }
                    if (StringUtils.isEmpty(fcReturnBillDetail.getBank())) {
                        updateFcReturnBillDetail.setBank(fcFrRegister.getBank());
                    }
                    if (StringUtils.isEmpty(fcReturnBillDetail.getCusAccount())) {
                        updateReturnBillDetails.add(updateFcReturnBillDetail);
                    }
                }
            }


            // The source receipts are loaded again by bill id. Freeze entries are posted for them
            // before the OA process is created, so a failure in submitCheck rolls the freeze back
            // with the rest.
            List<FcFrRegister> fcFrRegisterList = getFcFrRegisters(returnBillId);
            //退款申请-冻结
            List<FcAccountFtpDTO> sourceRegisterFtpDTOList = fcReturnBillBiz.getFtpDTO(fcReturnBillDetails, fcFrRegisterList,
                    CreateFtpSceneEnum.RETURN_BILL_CHECK_FREEZE.getCode(), false, false, fcReturnBill);

            if (CollUtil.isNotEmpty(sourceRegisterFtpDTOList)) {
                fcAccountFtpBiz.createAccountFtp(sourceRegisterFtpDTOList);
            }

            LoginUserInfo userInfo = gateWayWebAuthService.getCurrentLoginUserInfo();
            // This is hutool's Assert, not Spring's, which the rest of the class uses, so a
            // missing user surfaces through hutool's exception type.
            cn.hutool.core.lang.Assert.notNull(userInfo, "获取用户信息失败！");
            String oaId = submitCheck(fcReturnBill, fcReturnBillDetails, fcFrRegisterList, userInfo, dingDingDeptId);
            // A partial update object carries only the OA id, both statuses, and the submitter's
            // id, name and time. The loaded bill with its translated reason is never written back.
            FcReturnBill updateFcReturnBill = new FcReturnBill();
            updateFcReturnBill.setId(fcReturnBill.getId());
            updateFcReturnBill.setOaId(oaId);
            updateFcReturnBill.setStatus(ReturnBillStatus.WAIT_CHECK.getCode());
            updateFcReturnBill.setCheckStatus(ReturnBillCheckStatus.WAIT_CHECK.getCode());
            updateFcReturnBill.setSubmitUserId(userInfo.getUserId());
            updateFcReturnBill.setSubmitUserName(userInfo.getUserName());
            updateFcReturnBill.setSubmitTime(new Date());
            fcReturnBills.add(updateFcReturnBill);

            InnerLog.addLog(fcReturnBill.getId(), "退款申请单--申请退款", InnerLogTypeEnum.FC_RETURN_BILL.getCode(), null, "申请退款");
        });
        // All bills are saved in one batch after the loop, and then any queued detail updates.
        fcReturnBillService.saveOrUpdateBatch(fcReturnBills);
        if (CollUtil.isNotEmpty(updateReturnBillDetails)) {
            fcReturnBillDetailService.saveOrUpdateBatch(updateReturnBillDetails);
        }
    }

    /**
     * 保存并提交审核
     */
    @Transactional(rollbackFor = Exception.class)
    public Long submit(FcReturnBillDTO fcReturnBillDTO) {

        // Serial-number duplicate checks are not run on submit. Saving and checking both run on
        // this, inside submit's transaction, and check receives only the id returned by save.
        fcReturnBillDTO.setIsConfirm(false);
        //1.保存退款单
        Long id = save(fcReturnBillDTO);
        check(Arrays.asList(id), fcReturnBillDTO.getDingDingDeptId());
        return id;
    }

    public List<FcReturnBillDetail> getByReturnIds(List<Long> returnIds) {
        return fcReturnBillDetailService.queryByFcReturnBillIds(returnIds);
    }


    public FcReturnBill queryReturnBillByOaId(String oaId) {
        // getOne is called with its default behaviour, so it returns null when no bill has this OA
        // id and throws when several do.
        return fcReturnBillService.getOne(Wrappers.lambdaQuery(FcReturnBill.class).eq(FcReturnBill::getOaId, oaId));
    }

    /**
     * 取消审核
     */
    public void cancelCheck(FcReturnBill fcReturnBill) {

        // No status precondition is checked here. The freeze on the source receipts is released
        // and both statuses return to WAIT_SUBMIT.
        List<FcFrRegister> fcFrRegisterList = fcReturnBillBiz.getFcFrRegisters(fcReturnBill.getId());
        List<FcReturnBillDetail> fcReturnBillDetails = fcReturnBillDetailService.list(new QueryWrapper<FcReturnBillDetail>().lambda()
                .eq(FcReturnBillDetail::getFcReturnBillId, fcReturnBill.getId()));
        //退款单取消审核-释放冻结
        List<FcAccountFtpDTO> returnBillBizFtpDTOs = fcReturnBillBiz.getFtpDTO(fcReturnBillDetails, fcFrRegisterList,
                CreateFtpSceneEnum.RETURN_BILL_CANCEL_CHECK_RELEASE_FREEZE.getCode(), false, false, fcReturnBill);
        if (CollUtil.isNotEmpty(returnBillBizFtpDTOs)) {
            fcAccountFtpBiz.createAccountFtp(returnBillBizFtpDTOs);
        }
        fcReturnBill.setStatus(ReturnBillStatus.WAIT_SUBMIT.getCode());
        fcReturnBill.setCheckStatus(ReturnBillCheckStatus.WAIT_SUBMIT.getCode());
        InnerLog.addLog(fcReturnBill.getId(), "退款申请单-取消审核", "fc_return_bill", null, "取消审核");
        fcReturnBillService.updateById(fcReturnBill);

    }

    /**
     * 删除退款单
     */
    public void delete(List<Long> returnBillIds) {

        // Every bill found must be in WAIT_SUBMIT or the whole delete throws. Ids that match no
        // bill are ignored.
        List<FcReturnBill> fcReturnBills = fcReturnBillService.list(new QueryWrapper<FcReturnBill>().lambda().in(FcReturnBill::getId, returnBillIds));
        fcReturnBills.forEach(returnBill ->
                Assert.isTrue(ReturnBillStatus.WAIT_SUBMIT.getCode().equals(returnBill.getStatus()), "“退款状态”为“待提交”状态时才可执行此操作")
        );
        List<FcReturnBillDetail> returnBillDetails = fcReturnBillDetailService.list(new QueryWrapper<FcReturnBillDetail>().lambda().in(FcReturnBillDetail::getFcReturnBillId, returnBillIds));
        List<Long> detailIds = returnBillDetails.stream().map(FcReturnBillDetail::getId).collect(Collectors.toList());
        List<Long> fileIds = new ArrayList<>();
        if (CollUtil.isNotEmpty(detailIds)) {
            List<FcRegisterFile> fcRegisterFileList = fcRegisterFileService.queryByBusinessIdsAndType(detailIds, BusinessTypeEnum.RETURN_BILL.getCode());
            fileIds = fcRegisterFileList.stream().map(FcRegisterFile::getId).collect(Collectors.toList());
        }

        //实收删除，已核算的加回
        fcReturnBills.forEach(returnBill -> {
            FcFrRegisterDTO fcFrRegisterDTO = covertRegisterDetail(null, returnBill);
            fcFrRegisterBiz.chargeOffFrRegister(fcFrRegisterDTO);
        });
        fcReturnBillService.delete(returnBillIds, detailIds, fileIds);
    }

    /**
     * 查询退款单
     */
    public FcReturnBill getById(Long returnBillId) {
        return fcReturnBillService.getById(returnBillId);
    }

    //order、客户、收款方式、付款方式( 取 收（付）款单 ) 扣减金额
    public List<FcAccountFtpDTO> getFtpDTO(List<FcReturnBillDetail> fcReturnBillDetails, List<FcFrRegister> fcFrRegisterList,
                                           String entryRegulationNo, boolean company, boolean isReturnRegister, FcReturnBill fcReturnBill) {

        // Emits one ledger entry per register, not per detail. With isReturnRegister false, the
        // amount is that of the last detail whose source id equals the register id: a register
        // used by details of 100 and then 50 yields 50. With no matching detail the amount stays
        // null.
        List<FcAccountFtpDTO> fcAccountFtpDTOList = new ArrayList<>();
        for (int i = 0; i < fcFrRegisterList.size(); i++) {
            FcFrRegister fcFrRegister = fcFrRegisterList.get(i);
            FcAccountFtpDTO fcAccountFtpDTO = new FcAccountFtpDTO();
            if (!isReturnRegister) {
                for (FcReturnBillDetail fcReturnBillDetail : fcReturnBillDetails) {
                    if (fcReturnBillDetail.getFcSourceFrRegisterId().equals(fcFrRegister.getId())) {
                        fcAccountFtpDTO.setAmount(fcReturnBillDetail.getReceiptsMoney());
                    }
                }
            } else {
                fcAccountFtpDTO.setAmount(fcFrRegister.getReceiptsMoney());
            }
            fcAccountFtpDTO.setEntryRegulationNo(entryRegulationNo);
            fcAccountFtpDTO.setSourceBillId(fcReturnBill.getId());
            fcAccountFtpDTO.setSourceBillNo(fcReturnBill.getBillNo());
            fcAccountFtpDTO.setSourceBill(SourceBillTypeEnum.RETURN_BILL.getCode());
            fcAccountFtpDTO.setSourceBillType(SourceBillTypeEnum.RETURN_BILL.getCode());
            // The company flag chooses which party id is set: the register's company when true,
            // the settlement customer when false.
            if (company) {
                fcAccountFtpDTO.setCompanyId(fcFrRegister.getMdmBelongCompanyId());
            } else {
                fcAccountFtpDTO.setCustomerId(fcFrRegister.getSettlementId());
            }
            fcAccountFtpDTO.setPayWay(fcFrRegister.getReceiptsWay());
            fcAccountFtpDTO.setPayType(fcFrRegister.getReceiptsType());
            fcAccountFtpDTO.setCurrency(fcFrRegister.getCurrency());
            // The payment way is always the XJ code, whatever the register's own way.
            fcAccountFtpDTO.setPaymentWay(PayTypeEnum.XJ.getCode());

            fcAccountFtpDTO.setSerialNo(fcFrRegister.getPaySerialNo());
            fcAccountFtpDTO.setOppositeMessage(fcFrRegister.getSettlement());
            fcAccountFtpDTO.setFcFrRegisterId(fcFrRegister.getId());
            fcAccountFtpDTO.setFcFrRegisterNo(fcFrRegister.getBillNo());
            fcAccountFtpDTOList.add(fcAccountFtpDTO);
        }
        return fcAccountFtpDTOList;
    }

    /**
     * 退款申请单实收转为 核算需要的实收参数
     */
    public FcFrRegisterDTO getFrRegisterDTO(FcReturnBill fcReturnBill, FcReturnBillDetail fcReturnBillDetail) {

        // The source receipt must exist, because its fields are dereferenced further down.
        FcFrRegister sourceFrRegister = fcFrRegisterService.getById(fcReturnBillDetail.getFcSourceFrRegisterId());
        FcFrRegisterDTO fcFrRegisterDTO = new FcFrRegisterDTO();

        fcFrRegisterDTO.setSourceType(SourceBillEnum.RETURN_BILL.getCode());
        fcFrRegisterDTO.setSourceBillType(SourceBillTypeEnum.RETURN_BILL.getCode());
        fcFrRegisterDTO.setSourceBillId(fcReturnBill.getId());
        fcFrRegisterDTO.setSourceBillNo(fcReturnBill.getBillNo());

        // The payer name is derived from the bill's settlement name and trimmed. The rest of the
        // settlement data is copied directly from the bill.
        fcFrRegisterDTO.setPayer(StringUtil.processPayerName(fcReturnBill.getSettlementName()).trim());
        fcFrRegisterDTO.setSettlementType(fcReturnBill.getSettlementType());
        fcFrRegisterDTO.setSettlementId(fcReturnBill.getSettlementId());
        fcFrRegisterDTO.setSettlementNo(fcReturnBill.getSettlementCode());
        fcFrRegisterDTO.setSettlement(fcReturnBill.getSettlementName());
        fcFrRegisterDTO.setReceiptsType(fcReturnBillDetail.getReceiptsType());
        fcFrRegisterDTO.setReceiptsWay(fcReturnBillDetail.getReceiptsWay());
        // 实收时间取退款单明细中的时间，无则取当前时间
        if (ObjectUtil.isNotNull(fcReturnBillDetail.getReceiptsTime())) {
            fcFrRegisterDTO.setReceiptsTime(fcReturnBillDetail.getReceiptsTime());
        } else {
            fcFrRegisterDTO.setReceiptsTime(new Date());
        }
        fcFrRegisterDTO.setPaySerialNo(fcReturnBillDetail.getPaySerialNo());

        // Only file URLs are carried over from the detail's attachments to the new register's file
        // list.
        List<FcRegisterFile> fcRegisterFileList = fcRegisterFileService.queryByBusinessIdAndType(fcReturnBillDetail.getId(), BusinessTypeEnum.RETURN_BILL.getCode());
        List<FcRegisterFileDTO> fcRegisterFileDTOList = new ArrayList<>();
        fcRegisterFileList.forEach(fcRegisterFile -> {
            FcRegisterFileDTO fcRegisterFileDTO = new FcRegisterFileDTO();
            fcRegisterFileDTO.setFileUrl(fcRegisterFile.getFileUrl());
            fcRegisterFileDTOList.add(fcRegisterFileDTO);
        });
        fcFrRegisterDTO.setFrRegisterFileDTOList(fcRegisterFileDTOList);

        // The amount is negated so the generated register offsets the source. For example, a
        // detail of 120.50 gives receipts money and should-unverify money of -120.50, with a
        // deduction of 0. A null amount becomes zero.
        BigDecimal payMoney = fcReturnBillDetail.getReceiptsMoney();
        payMoney = (payMoney == null) ? BigDecimal.ZERO : payMoney;
        payMoney = payMoney.negate();
        fcFrRegisterDTO.setReceiptsMoney(payMoney);
        fcFrRegisterDTO.setDeductionMoney(new BigDecimal(BigInteger.ZERO));
        fcFrRegisterDTO.setShouldUnVerificationMoney(payMoney);

        fcFrRegisterDTO.setCurrency(fcReturnBill.getCurrency());
        fcFrRegisterDTO.setMdmBelongCompanyId(fcReturnBill.getMdmBelongCompanyId());
        fcFrRegisterDTO.setMdmBelongCompanyName(fcReturnBill.getMdmBelongCompanyName());
        fcFrRegisterDTO.setConfirmStatus(FcCommonEnum.ConfirmStatusEnum.CONFIRM_STATUS_YES.getValue());
        fcFrRegisterDTO.setRemark(fcReturnBill.getRemark());
        fcFrRegisterDTO.setChargeOffStatus(ChargeOffStatusEnum.CHARGED_OFF.getCode());

        // Account fields are crossed over: the detail's account and accountsBank become the
        // register's customer account and customer bank, and the detail's payer account and bank
        // become the register's own account and bank.
        fcFrRegisterDTO.setCusAccount(fcReturnBillDetail.getAccount());
        fcFrRegisterDTO.setCusBank(fcReturnBillDetail.getAccountsBank());
        fcFrRegisterDTO.setAccount(fcReturnBillDetail.getCusAccount());
        fcFrRegisterDTO.setBank(fcReturnBillDetail.getBank());

        // The platform, store, offline type and trade type are copied from the source receipt, so
        // the generated register branches the same way in getRefundDTO and dealRefundData.
        fcFrRegisterDTO.setPayCode(sourceFrRegister.getSourceBillNo());
        fcFrRegisterDTO.setPlatformType(sourceFrRegister.getPlatformType());
        fcFrRegisterDTO.setPsStoreId(sourceFrRegister.getPsStoreId());
        fcFrRegisterDTO.setOfflineType(sourceFrRegister.getOfflineType());
        fcFrRegisterDTO.setPayTradeType(sourceFrRegister.getPayTradeType());
        return fcFrRegisterDTO;
    }

    public List<FcFrRegister> getFcFrRegisters(Long returnId) {

        // Returns the source receipts of the bill's details as currently stored, which is not
        // necessarily the detail list a caller already holds.
        List<FcReturnBillDetail> fcReturnBillDetails = fcReturnBillDetailService.list(new QueryWrapper<FcReturnBillDetail>().lambda()
                .eq(FcReturnBillDetail::getFcReturnBillId, returnId));
        List<Long> sourceFrRegisterIds = fcReturnBillDetails.stream().map(fcReturnBillDetail -> fcReturnBillDetail.getFcSourceFrRegisterId()).collect(Collectors.toList());
        return fcFrRegisterBiz.queryByIds(sourceFrRegisterIds);
    }


    public void revokeCheck(String oaId, FcReturnBill returnBill) {

        // The OA workflow is terminated first, with the current user passed as JSON. Only after
        // that, and only when a bill is given, is the freeze released and the bill reset.
        Assert.isTrue(!StringUtil.isEmpty(oaId), "审批单id不能为空");
        LoginUserInfo user = gateWayWebAuthService.getCurrentLoginUserInfo();
        oaAdapter.terminateWorkFlow(oaId, JSON.toJSONString(user));
        if (ObjectUtil.isNotNull(returnBill)) {
            // A partial update object carrying just the id and both statuses, so no other column
            // of the bill is rewritten.
            FcReturnBill updateReturnBill = new FcReturnBill();
            updateReturnBill.setId(returnBill.getId());
            List<FcReturnBillDetail> fcReturnBillDetails = fcReturnBillDetailService.list(new QueryWrapper<FcReturnBillDetail>().lambda()
                    .eq(FcReturnBillDetail::getFcReturnBillId, returnBill.getId()));
            List<FcFrRegister> fcFrRegisters = fcReturnBillBiz.getFcFrRegisters(returnBill.getId());
            //退款单取消审核-释放冻结
            List<FcAccountFtpDTO> fcAccountFtpDTOS = fcReturnBillBiz.getFtpDTO(fcReturnBillDetails, fcFrRegisters,
                    CreateFtpSceneEnum.RETURN_BILL_CANCEL_CHECK_RELEASE_FREEZE.getCode(), false, false, returnBill);
            if (CollUtil.isNotEmpty(fcAccountFtpDTOS)) {
                fcAccountFtpBiz.createAccountFtp(fcAccountFtpDTOS);
            }
            updateReturnBill.setCheckStatus(ReturnBillCheckStatus.WAIT_SUBMIT.getCode());
            updateReturnBill.setStatus(ReturnBillStatus.WAIT_SUBMIT.getCode());
            fcReturnBillService.updateById(updateReturnBill);

            InnerLog.addLog(updateReturnBill.getId(), "退款申请单-撤销审批", "fc_return_bill", null, "撤销审批");
        }
    }

    public String submitCheck(FcReturnBill fcReturnBill, List<FcReturnBillDetail> fcReturnBillDetails, List<FcFrRegister> fcFrRegisterList, LoginUserInfo userInfo, Long dingDingDeptId) {

        List<Long> registerIds = fcFrRegisterList.stream().map(FcFrRegister::getId).collect(Collectors.toList());
        // Available amounts are fetched for all source receipts in one call, using this bill's
        // number.
        List<FcAccountAmountVO> availableAmounts = fcFrRegisterBiz.getFcAccountAmountVOS(registerIds, fcReturnBill.getBillNo());
        //审批模板编码
        String templateCode = "RETURN_BILL_CHECK";
        FcReturnBillForOaDTO forOaDTO = new FcReturnBillForOaDTO();
        List<FcReturnBillDetailForOaDTO> detailColumnDTOS = Lists.newArrayList();
        // A detail produces an OA row only when both its source receipt and an available-amount
        // entry for it are found. Otherwise it is left out of the form and the Excel sheet without
        // any error.
        for (FcReturnBillDetail detail : fcReturnBillDetails) {
            Optional<FcFrRegister> fcFrRegisterOptional = fcFrRegisterList.stream()
                    .filter(a -> ObjectUtil.equals(a.getId(), detail.getFcSourceFrRegisterId()))
                    .findFirst();
            if (fcFrRegisterOptional.isPresent()) {
                FcFrRegister fcFrRegister = fcFrRegisterOptional.get();
                Optional<FcAccountAmountVO> fcAccountAmountVOOptional = availableAmounts.stream()
                        .filter(a -> ObjectUtil.equals(a.getFcFrRegisterId(), fcFrRegister.getId()))
                        .findFirst();
                if (fcAccountAmountVOOptional.isPresent()) {
                    FcAccountAmountVO fcAccountAmountVO = fcAccountAmountVOOptional.get();
                    FcReturnBillDetailForOaDTO columnDTOBuilder = null;
                    // Both branches fill the same receipt and refund columns. Only the non-virtual
                    // branch adds the payer bank and account, and marks online details as needing
                    // no refund pay code.
                    if (StringUtils.equals(VIRTUAL_REFUND, fcReturnBill.getReturnReason())) {
                        columnDTOBuilder = FcReturnBillDetailForOaDTO.builder()
                                .billNo(fcFrRegister.getBillNo())
                                .payType(Objects.requireNonNull(ReceiptsTypeEnum.getEnum(fcFrRegister.getReceiptsType()).getDesc()))
                                .payWay(Objects.requireNonNull(FcCommonEnum.PayWayEnum.getEnum(fcFrRegister.getReceiptsWay()).getDescribe()))
                                .payer(fcFrRegister.getPayer())
                                .cusAccount(fcFrRegister.getCusAccount())
                                .paySerialNo(fcFrRegister.getPaySerialNo())
                                .receiptsMoney(fcFrRegister.getReceiptsMoney())
                                .receiptsTime(DateUtil.format(fcFrRegister.getReceiptsTime(), "yyyy-MM-dd HH:mm:ss"))
                                .availableAmount(fcAccountAmountVO.getAvailableAmount())
                                .receiptsWay(Objects.requireNonNull(FcCommonEnum.PayWayEnum.getEnum(detail.getReceiptsWay()).getDescribe()))
                                .receiptsType(Objects.requireNonNull(ReceiptsTypeEnum.getEnum(detail.getReceiptsType()).getDesc()))
                                .payee(detail.getPayer())
                                .account(detail.getAccount())
                                .accountsBank(detail.getAccountsBank())
                                .refundMoney(detail.getReceiptsMoney())
                                .build();

                    } else {
                        columnDTOBuilder = FcReturnBillDetailForOaDTO.builder()
                                .billNo(fcFrRegister.getBillNo())
                                .payType(Objects.requireNonNull(ReceiptsTypeEnum.getEnum(fcFrRegister.getReceiptsType()).getDesc()))
                                .payWay(Objects.requireNonNull(FcCommonEnum.PayWayEnum.getEnum(fcFrRegister.getReceiptsWay()).getDescribe()))
                                .payer(fcFrRegister.getPayer())
                                .cusAccount(fcFrRegister.getCusAccount())
                                .paySerialNo(fcFrRegister.getPaySerialNo())
                                .receiptsMoney(fcFrRegister.getReceiptsMoney())
                                .receiptsTime(DateUtil.format(fcFrRegister.getReceiptsTime(), "yyyy-MM-dd HH:mm:ss"))
                                .availableAmount(fcAccountAmountVO.getAvailableAmount())
                                .receiptsWay(Objects.requireNonNull(FcCommonEnum.PayWayEnum.getEnum(detail.getReceiptsWay()).getDescribe()))
                                .receiptsType(Objects.requireNonNull(ReceiptsTypeEnum.getEnum(detail.getReceiptsType()).getDesc()))
                                .payee(detail.getPayer())
                                .account(detail.getAccount())
                                .accountsBank(detail.getAccountsBank())
                                .bank(detail.getBank())
                                .payAccount(detail.getCusAccount())
                                .refundMoney(detail.getReceiptsMoney())
                                .build();
                        if (StringUtils.equals(ReceiptsTypeEnum.ONLINE.getCode(), detail.getReceiptsType())) {
                            columnDTOBuilder.setRefundPayCode("无需填写");
                        }
                    }
                    detailColumnDTOS.add(columnDTOBuilder);
                }
            }
        }
        // 设置表单属性
        String excelPath = uploadFile(fcReturnBill, detailColumnDTOS, userInfo.getUserName());
        forOaDTO.setBillNo(fcReturnBill.getBillNo());
        forOaDTO.setMdmBelongCompanyName(fcReturnBill.getMdmBelongCompanyName());
        forOaDTO.setSettlementName(fcReturnBill.getSettlementName());
        // Currency is turned into its description through the "currencyType" dictionary. An empty
        // currency becomes an empty string.
        forOaDTO.setCurrency(StringUtils.isNotEmpty(fcReturnBill.getCurrency()) ? mdmAdapter.selectDictValue(fcReturnBill.getCurrency(), "currencyType") : "");
        forOaDTO.setReturnMoney(fcReturnBill.getReturnMoney());
        forOaDTO.setReturnReason(fcReturnBill.getReturnReason());
        forOaDTO.setApplyDesc(fcReturnBill.getApplyDesc());
        forOaDTO.setRemark(fcReturnBill.getRemark());

        forOaDTO.setFcReturnBillDetailForOaDTOS(detailColumnDTOS);
        forOaDTO.setPayType(ReceiptsTypeEnum.getEnum(String.valueOf(fcReturnBill.getPayType())).getDesc());
        forOaDTO.setExcelPath(excelPath);

        // The DTO is serialized and parsed back so the user's phone number and dingDingDeptId can
        // be added as keys the DTO does not have.
        String formJson = JSON.toJSONString(forOaDTO);
        JSONObject jsonObject = JSONObject.parseObject(formJson);
        jsonObject.put("phoneNumber", userInfo.getPhoneNumber());
        jsonObject.put("dingDingDeptId", dingDingDeptId);
        return oaAdapter.createOaProcessConfig(jsonObject.toJSONString(), templateCode);
    }


    public FcReturnBillColumnDTO getTableColumnKey() {
        // Header labels for the OA detail table, keyed by the same property names as the OA detail
        // rows, so each column lines up with its value. Each label marks whether the column comes
        // from the original receipt or from the refund information.
        FcReturnBillColumnDTO tableColumnKey = new FcReturnBillColumnDTO();
        ReturnBillDetailColumnDTO returnBillDetailColumnDTO = ReturnBillDetailColumnDTO.builder()
                .billNo("实收编号(原实收流水)")
                .payType("付款方式(原实收流水)")
                .payWay("支付方式(原实收流水)")
                .payer("付款人姓名/公司(原实收流水)")
                .cusAccount("客户付款账号(原实收流水)")
                .paySerialNo("支付流水号(原实收流水)")
                .receiptsMoney("支付金额(原实收流水)")
                .receiptsTime("支付时间(原实收流水)")
                .refundPayCode("退款支付流水号(退款信息)")
                .availableAmount("可退款金额(退款信息)")
                .receiptsType("退款付款方式(退款信息)")
                .receiptsWay("退款支付方式(退款信息)")
                .payee("收款人姓名/公司(退款信息)")
                .account("收款账号(退款信息)")
                .accountsBank("开户行(退款信息)")
                .refundMoney("退款金额(退款信息)")
                .payAccount("付款账号(退款信息)")
                .bank("付款银行(退款信息)")
                .build();
        tableColumnKey.setFcReturnBillDetailForOaDTOS(returnBillDetailColumnDTO);
        return tableColumnKey;
    }

    public String uploadFile(FcReturnBill fcReturnBill, List<FcReturnBillDetailForOaDTO> fcReturnBillDetailForOaDTOS, String userName) {
        // The local file name carries a timestamp down to milliseconds, so two calls in the same
        // millisecond would use the same path.
        String filePath = config.getUploadDir() + "fcSheet-" + DateUtil.format(new Date(), "yyyyMMddHHmmssSSS") + ".xlsx";
        generateExcelFile(fcReturnBill, fcReturnBillDetailForOaDTOS, filePath);
        // The upload takes the "fc/" folder and the user name's pinyin initials joined by "-". Its
        // return value becomes the Excel path sent to OA.
        return fileUploadUtil.uploadExcelFile("fc/", filePath, PinyinUtil.getFirstLetter(userName, "-"));
    }

    public void generateExcelFile(FcReturnBill fcReturnBill, List<FcReturnBillDetailForOaDTO> fcReturnBillDetailForOaDTOS, String filePath) {
        // The top-level keys and the returnBillDetails list are the names the export template
        // reads, so renaming a key here breaks that template field.
        Map<String, Object> hashMap = Maps.newHashMap();
        hashMap.put("billNo", fcReturnBill.getBillNo());
        hashMap.put("mdmBelongCompanyName", fcReturnBill.getMdmBelongCompanyName());
        hashMap.put("settlementName", fcReturnBill.getSettlementName());
        hashMap.put("currency", StringUtils.isNotEmpty(fcReturnBill.getCurrency()) ? mdmAdapter.selectDictValue(fcReturnBill.getCurrency(), "currencyType") : "");
        hashMap.put("payType", ReceiptsTypeEnum.getEnum(String.valueOf(fcReturnBill.getPayType())).getDesc());
        hashMap.put("returnMoney", fcReturnBill.getReturnMoney());
        hashMap.put("returnReason", fcReturnBill.getReturnReason());
        hashMap.put("applyDesc", fcReturnBill.getApplyDesc());
        hashMap.put("remark", fcReturnBill.getRemark());
        BigDecimal totalRefundMoney = BigDecimal.ZERO;
        BigDecimal totalReceiptsMoney = BigDecimal.ZERO;
        BigDecimal totalAvailableAmount = BigDecimal.ZERO;
        List<Map<String, String>> mapList = Lists.newArrayList();
        for (FcReturnBillDetailForOaDTO detail : fcReturnBillDetailForOaDTOS) {
            Map<String, String> detailsMap = new HashMap<>();
            detailsMap.put("billNo",detail.getBillNo());
            detailsMap.put("payType", detail.getPayType());
            detailsMap.put("payWay",detail.getPayWay());
            detailsMap.put("payer", detail.getPayer());
            detailsMap.put("cusAccount", detail.getCusAccount());
            detailsMap.put("paySerialNo", detail.getPaySerialNo());
            detailsMap.put("receiptsMoney", String.valueOf(detail.getReceiptsMoney()));
            detailsMap.put("receiptsTime", detail.getReceiptsTime());
            detailsMap.put("availableAmount", String.valueOf(detail.getAvailableAmount()));
            detailsMap.put("receiptsType", detail.getReceiptsType());
            detailsMap.put("receiptsWay",detail.getReceiptsWay());
            detailsMap.put("payee",detail.getPayee());
            detailsMap.put("account",detail.getAccount());
            detailsMap.put("accountsBank",  detail.getAccountsBank());
            // For non-virtual bills, the payAccount and bank columns repeat the payee's account
            // and bank. Virtual bills leave them blank.
            if (!StringUtils.equals(VIRTUAL_REFUND, fcReturnBill.getReturnReason())) {
                detailsMap.put("payAccount", detail.getAccount());
                detailsMap.put("bank", detail.getAccountsBank());
            }
            detailsMap.put("refundMoney", String.valueOf(detail.getRefundMoney()));
            // The totals run outside the try block, so a null amount on any row throws out of this
            // method instead of being logged.
            totalRefundMoney = totalRefundMoney.add(detail.getRefundMoney());
            totalReceiptsMoney = totalReceiptsMoney.add(detail.getReceiptsMoney());
            totalAvailableAmount = totalAvailableAmount.add(detail.getAvailableAmount());
            mapList.add(detailsMap);
        }
        hashMap.put("returnBillDetails", mapList);
        hashMap.put("totalRefundMoney", totalRefundMoney);
        hashMap.put("totalReceiptsMoney", totalReceiptsMoney);
        hashMap.put("totalAvailableAmount", totalAvailableAmount);
        // The template is downloaded to the target path and then overwritten with the filled
        // workbook at the same path. Any error in these steps is logged and swallowed, and
        // uploadFile goes on to upload whatever file is at that path.
        try {
            String sourceFileName = config.getReturnBillCheckTemplate();
            fileUploadUtil.downLoadFile(sourceFileName, filePath);
            TemplateExportParams params = new TemplateExportParams(filePath);
            Workbook workbook = ExcelExportUtil.exportExcel(params, hashMap);
            FileOutputStream fos = new FileOutputStream(filePath);
            workbook.write(fos);
            fos.close();
        } catch (Exception e) {
            log.error("退款申请单提交OA生成excel报表出错,{}", AssertUtils.getExceptionMsg(e));
        }
    }

    public List<FcReturnBill> getByIds(List<Long> returnBillIds) {
        // Bills are fetched with the list-by-ids call, so ids with no stored bill simply do not
        // appear in the result.
        return fcReturnBillService.listByIds(returnBillIds);
    }

}
