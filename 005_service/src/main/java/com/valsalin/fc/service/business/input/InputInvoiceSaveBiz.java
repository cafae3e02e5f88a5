/*
 * Saves an input invoice together with its invoice-info lines, their attached files and its
 * expense lines, for create, edit and confirm. checkParams validates the request first and may
 * write verification status, verification money, paid amounts and expense fields back onto the
 * DTO, which later steps read. If the stored invoice is new or unconfirmed and a system setting
 * allows it, receipt data fetched through TicAdapter is merged into the invoice-info lines. Those
 * lines then set the header totals, earliest date and joined numbers. Info lines the request
 * dropped are deleted remotely by receipt id, and one service call persists the header and all
 * child records.
 */
package com.valsalin.fc.service.business.input;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.json.JSONObject;

import com.google.common.collect.Lists;
import com.valsalin.fc.dao.repository.FcApExpenseService;
import com.valsalin.fc.dao.repository.FcInputInvoiceDetailService;
import com.valsalin.fc.dao.repository.FcInputInvoiceExpenseDetailService;
import com.valsalin.fc.dao.repository.FcInputInvoiceService;
import com.valsalin.fc.model.dto.FcInputInvoiceDetailDTO;
import com.valsalin.fc.model.dto.ap.FcApPopupQueryDTO;
import com.valsalin.fc.model.dto.fr.FcRegisterFileDTO;
import com.valsalin.fc.model.dto.input.FcInputInvoiceExpenseDetailSaveDTO;
import com.valsalin.fc.model.dto.input.FcInputInvoiceSaveDTO;
import com.valsalin.fc.model.entity.FcApExpense;
import com.valsalin.fc.model.entity.FcInputInvoice;
import com.valsalin.fc.model.entity.FcInputInvoiceDetail;
import com.valsalin.fc.model.entity.FcInputInvoiceExpenseDetail;
import com.valsalin.fc.model.entity.FcRegisterFile;
import com.valsalin.fc.model.enums.BusinessTypeEnum;
import com.valsalin.fc.model.enums.FcApExpenseEnum;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum;
import com.valsalin.fc.service.adapter.mdm.MdmAdapter;
import com.valsalin.fc.service.adapter.tic.TicAdapter;
import com.valsalin.fc.service.annotation.InputInvoiceClearCache;
import com.valsalin.fc.service.util.AcquireBillNoUtil;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.fc.service.util.FileUploadUtil;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import com.valsalin.framework.util.BigDecimalUtil;
import com.valsalin.mdm.api.model.vo.systemconfig.SystemConfigVO;
import com.valsalin.tic.model.vo.hly.ReceiptVO;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.StringJoiner;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * 进项发票-操作
 */
@Service
public class InputInvoiceSaveBiz {

    private static final Logger log = LoggerFactory.getLogger(InputInvoiceSaveBiz.class);

    /**
     * Lazily injected; used to load the stored invoice in checkParams and for the final batch save
     * of header and children.
     */
    @Lazy
    @Resource
    private FcInputInvoiceService inputInvoiceService;
    /**
     * Loads stored expense lines, by id list while validating amounts and by invoice id while
     * checking paid lines.
     */
    @Resource
    private FcInputInvoiceExpenseDetailService inputInvoiceExpenseDetailService;
    /**
     * Fills the common system columns of each new or changed entity before it is handed to the
     * batch save.
     */
    @Resource
    private BaseDaoInitialService baseDaoInitialService;
    /**
     * Generates a new id for each entity class that needs one, for header, info lines, expense
     * lines and files.
     */
    @Resource
    private IdSequenceGenerator idSequence;
    @Resource
    private AcquireBillNoUtil acquireBillNoUtil;
    @Resource
    @Lazy
    private FcApExpenseService apExpenseService;
    /**
     * Supplies the supplier category, the internal flag and the payable-expense lookup used during
     * validation.
     */
    @Resource
    private InputInvoiceQueryBiz inputInvoiceQueryBiz;
    @Resource
    private MdmAdapter mdmAdapter;
    /**
     * Fetches receipts by invoice code and deletes receipt records for info lines removed from the
     * invoice.
     */
    @Resource
    private TicAdapter ticAdapter;
    /**
     * Finds the stored info lines that the current request no longer includes.
     */
    @Resource
    private FcInputInvoiceDetailService inputInvoiceDetailService;
    /**
     * Downloads receipt attachments and uploads them again to long-term storage.
     */
    @Resource
    private FileUploadUtil fileUpLoadUtil;
    @Resource
    private GateWayWebAuthService gateWayWebAuthService;

    /**
     * 新增/修改/确认-进项发票
     */
    @LogAnnotation
    @InputInvoiceClearCache
    public Long saveInvoice(FcInputInvoiceSaveDTO inputInvoiceSaveDTO, boolean isConfirm) {
        // The guard keeps the DTO's toString from running when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("input.InputInvoiceSaveBiz.saveInvoice.param:{}", inputInvoiceSaveDTO.toString());
        }
        // Returns the stored invoice on edit or null on create, and has already asserted every
        // required field before anything below runs.
        FcInputInvoice oldInvoice = this.checkParams(inputInvoiceSaveDTO, isConfirm);
        // Missing amounts count as zero, so 113 total and 100 excluding tax gives 13 tax; this
        // value survives only when no invoice-info lines are sent, since buildInputInvoiceInfo
        // overwrites the totals otherwise.
        BigDecimal exTaxMoney = inputInvoiceSaveDTO.getExTaxMoney() == null ? BigDecimal.ZERO : inputInvoiceSaveDTO.getExTaxMoney();
        BigDecimal invoiceMoney = inputInvoiceSaveDTO.getInvoiceMoney() == null ? BigDecimal.ZERO : inputInvoiceSaveDTO.getInvoiceMoney();
        inputInvoiceSaveDTO.setTaxMoney(invoiceMoney.subtract(exTaxMoney));

        // A fresh entity is filled rather than the loaded one, so only values set here or copied
        // from the DTO are carried into the save.
        FcInputInvoice inputInvoice = new FcInputInvoice();
        inputInvoice.setId(inputInvoiceSaveDTO.getId());
        // A null id means create: the invoice gets a new id and bill code and starts unconfirmed,
        // unchecked and not charged off.
        if (inputInvoice.getId() == null) {
            inputInvoice.setId(this.idSequence.generateId(FcInputInvoice.class));
            inputInvoice.setCode(this.acquireBillNoUtil.getInputInvoiceCode());
            inputInvoice.setConfirmStatus(FcCommonEnum.ConfirmStatusEnum.CONFIRM_STATUS_NO.getValue());
            inputInvoice.setCheckStatus(FcCommonEnum.CheckStatusEnum.CHECK_STATUS_NO.getValue());
            inputInvoice.setVerificationStatus(FcCommonEnum.ChargeOffStatusEnum.CHARGE_OFF_STATUS_NO.getValue());
            this.baseDaoInitialService.initialInsertBaseDaoSystemValue(inputInvoice);
            InnerLog.addLog(inputInvoice.getId(), "新增进项发票", InnerLogTypeEnum.FC_INPUT_INVOICE.getCode(), null, "新增");
        } else {
            // On edit only the update system values are filled; code and statuses are not reset
            // here.
            this.baseDaoInitialService.initialUpdateBaseDaoSystemValue(inputInvoice);
            InnerLog.addLog(inputInvoice.getId(), "修改进项发票", InnerLogTypeEnum.FC_INPUT_INVOICE.getCode(), null, "修改");
        }

        List<FcInputInvoiceExpenseDetailSaveDTO> detailList = inputInvoiceSaveDTO.getDetailList();
        List<FcInputInvoiceExpenseDetail> fcInputInvoiceExpenseDetails = Lists.newArrayList();
        List<FcRegisterFile> files = null;
        List<FcInputInvoiceDetail> inputInvoiceDetails = Lists.newArrayList();

        // 未确认时按系统参数从汇联易同步开票信息
        if (oldInvoice == null || FcCommonEnum.ConfirmStatusEnum.CONFIRM_STATUS_NO.getValue().equals(oldInvoice.getConfirmStatus())) {
            // The setting must exist whenever this branch runs, even if the DTO has no code, or
            // the save fails with an assertion error.
            SystemConfigVO useHlyConfig = mdmAdapter.queryBySystemConfigKeyCode("INPUT_INVOICE_USE_HLY");
            Assert.notNull(useHlyConfig, "进项发票调用汇联易接口系统参数不存在");
            // Receipts are pulled only when the setting value equals the yes value and the DTO
            // carries a code; buildHlyData rewrites the DTO's invoice-info list in place.
            if (FcCommonEnum.YesOrNoStrEnum.YES.getValue().equals(useHlyConfig.getValue()) && StringUtils.isNotEmpty(inputInvoiceSaveDTO.getCode())) {
                this.buildHlyData(inputInvoiceSaveDTO, gateWayWebAuthService.getCurrentLoginUserInfo());
            }
        }

        // Must run before buildInputInvoiceInfo, so totals, date and numbers summed from the info
        // lines replace the header values copied from the DTO.
        BeanConvertUtil.copyPropertiesIgnoreNullAndBlank(inputInvoiceSaveDTO, inputInvoice);
        inputInvoiceDetails = this.buildInputInvoiceInfo(inputInvoiceSaveDTO.getInvoiceInfoList(), inputInvoice);
        // Runs after the info lines have their final ids, because each file is linked to its
        // line's id.
        files = this.convertInputInvoiceFiles(inputInvoiceDetails);

        // 核销状态、核销金额、备注取dto数据
        inputInvoice.setRemark(inputInvoiceSaveDTO.getRemark());
        inputInvoice.setVerificationStatus(inputInvoiceSaveDTO.getVerificationStatus());
        inputInvoice.setVerificationMoney(inputInvoiceSaveDTO.getVerificationMoney());

        // Confirming only sets the status; checkConfirm has already required the stored invoice to
        // be unconfirmed.
        if (isConfirm) {
            inputInvoice.setConfirmStatus(FcCommonEnum.ConfirmStatusEnum.CONFIRM_STATUS_YES.getValue());
        }

        // Expense lines can only be non-empty here when the stored invoice has the checked status,
        // since checkParams rejects them otherwise.
        detailList.forEach(dto -> {
            FcInputInvoiceExpenseDetail detail = new FcInputInvoiceExpenseDetail();
            com.valsalin.framework.util.BeanConvertUtil.copyProperties(dto, detail);
            // itemId carries the stored line id; when it is null the line is new and starts unpaid
            // with zero paid money.
            detail.setId(dto.getItemId());
            if (detail.getId() == null) {
                detail.setId(this.idSequence.generateId(FcInputInvoiceExpenseDetail.class));
                detail.setPayStatus(FcApExpenseEnum.PayStatusEnum.UN_PAY.getValue());
                detail.setPayMoney(BigDecimal.ZERO);
                detail.setChargeOffCheckStatus(FcCommonEnum.CheckStatusEnum.CHECK_STATUS_NO.getValue());
                this.baseDaoInitialService.initialInsertBaseDaoSystemValue(detail);
            } else {
                this.baseDaoInitialService.initialUpdateBaseDaoSystemValue(detail);
            }
            // 未付款金额
            if (dto.getPayMoney() != null) {
                detail.setNotPayMoney(detail.getDetailInvoiceMoney().subtract(dto.getPayMoney()));
            } else {
                detail.setNotPayMoney(detail.getDetailInvoiceMoney());
            }
            // 开票数量
            if (BigDecimal.ZERO.compareTo(detail.getSettlementMoney()) == 0) {
                detail.setInvoiceQty(detail.getSettlementQty());
            } else if (BigDecimal.ZERO.compareTo(detail.getDetailInvoiceMoney()) == 0) {
                detail.setInvoiceQty(BigDecimal.ZERO);
            } else {
                detail.setInvoiceQty(detail.getDetailInvoiceMoney().divide(detail.getSettlementPrice(), 4, BigDecimal.ROUND_UP));
            }
            detail.setFcInputInvoiceId(inputInvoice.getId());
            // On edit each line copies the stored header's code, number and date; on create these
            // fields keep what the DTO held.
            if (oldInvoice != null) {
                detail.setFcInputInvoiceCode(oldInvoice.getCode());
                detail.setFcInputInvoiceNo(oldInvoice.getInvoiceNo());
                if (Objects.nonNull(oldInvoice.getInvoiceDate())) {
                    detail.setInvoiceDate(oldInvoice.getInvoiceDate());
                }
            }
            fcInputInvoiceExpenseDetails.add(detail);
        });

        // 区分结算对象是否内部
        String supplierCategory = this.inputInvoiceQueryBiz.getSupplierCategory(inputInvoiceSaveDTO.getSettlementId());
        inputInvoice.setIsInternal(inputInvoiceQueryBiz.isInternal(supplierCategory) ? 1 : 0);

        // 查询需要删除的id集合
        List<Long> removeInvoiceInfoIdList = this.removeInvoiceInfoDetail(inputInvoice, inputInvoiceDetails);

        // Returns the value from the batch save; the header id is already fixed above.
        return inputInvoiceService.saveBatchInputInvoiceAndDetail(inputInvoice, inputInvoiceDetails, removeInvoiceInfoIdList, fcInputInvoiceExpenseDetails, files, supplierCategory);
    }

    private List<Long> removeInvoiceInfoDetail(FcInputInvoice inputInvoice, List<FcInputInvoiceDetail> inputInvoiceDetails) {
        // Ids of the lines being kept; for a new invoice the header id is freshly generated.
        List<Long> invoiceDetailIdList = inputInvoiceDetails.stream().map(BaseDo::getId).collect(Collectors.toList());
        List<FcInputInvoiceDetail> removeDetails = this.inputInvoiceDetailService.queryRemovedDetails(inputInvoice.getId(), invoiceDetailIdList);
        // Nothing removed means an empty list and no remote delete call.
        if (CollUtil.isEmpty(removeDetails)) {
            return Lists.newArrayList();
        }

        // Only removed lines that came from a receipt have a receipt id to delete remotely; manual
        // lines are deleted locally only.
        List<Long> removeHlyReceiptIds = removeDetails.stream()
                .map(FcInputInvoiceDetail::getReceiptId)
                .filter(Objects::nonNull)
                .collect(Collectors.toList());

        // Uses the header invoice code, which buildInputInvoiceInfo may have set to the
        // comma-joined codes of the kept lines.
        this.ticAdapter.deleteInputInvoice(inputInvoice.getInvoiceCode(), removeHlyReceiptIds);
        return removeDetails.stream().map(BaseDo::getId).collect(Collectors.toList());
    }

    /**
     * 处理汇联易数据
     */
    private void buildHlyData(FcInputInvoiceSaveDTO dto, LoginUserInfo currentLoginUserInfo) {
        // Receipts are looked up by the DTO's bill code.
        List<ReceiptVO> receiptList = this.ticAdapter.selectInputInvoice(dto.getCode());

        List<FcInputInvoiceDetailDTO> invoiceInfoList = Lists.newArrayList();
        for (ReceiptVO receipt : receiptList) {
            FcInputInvoiceDetailDTO detail = new FcInputInvoiceDetailDTO();
            // On create the DTO id is still null; buildInputInvoiceInfo later sets the header id
            // on lines without an id.
            detail.setFcInputInvoiceId(dto.getId());
            // The receipt id is parsed as a Long, so a non-numeric id throws and aborts the save.
            detail.setReceiptId(Long.valueOf(receipt.getId()));

            // When the date fails to parse it is only logged and left null; receipt lines skip the
            // number and date assertions in buildInputInvoiceInfo.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
            try {
                detail.setInvoiceDate(dateFormat.parse(receipt.getBillingDate()));
            } catch (Exception e) {
                log.error("进项发票-汇联易-日期格式化失败 {}", ExceptionUtils.getMessage(e));
            }
            detail.setInvoiceCode(receipt.getBillingCode());
            detail.setInvoiceNo(receipt.getBillingNo());
            // Each receipt amount is divided by 100, so 11300 becomes 113.
            detail.setTaxMoney(BigDecimalUtil.divide(receipt.getTax(), BigDecimal.valueOf(100)));
            detail.setExTaxMoney(BigDecimalUtil.divide(receipt.getFeeWithoutTax(), BigDecimal.valueOf(100)));
            detail.setInvoiceMoney(BigDecimalUtil.divide(receipt.getFee(), BigDecimal.valueOf(100)));

            // The attachment is a JSON string; a file is copied only when both its download URL
            // and file name are present.
            JSONObject fileJson = new JSONObject(receipt.getSlicingAttachment());
            String fileUrl = fileJson.getStr("downloadUrl");
            String fileName = fileJson.getStr("fileName");
            if (StringUtils.isNotBlank(fileUrl) && StringUtils.isNotEmpty(fileName)) {
                this.fileUpLoadUtil.downLoadPictureFileByWholeUrl("", fileUrl, fileName);

                // Uploaded under a folder named for today's date, such as fc/2024/05/31 style
                // paths, with the current user's name.
                String path = "fc/" + DateUtil.format(new Date(), "yyyy/MM/dd");
                String ossPath = this.fileUpLoadUtil.uploadFileLongTeam(path, fileName, currentLoginUserInfo.getUserName());
                // The storage scheme prefix is stripped so only the object path is kept on the
                // file DTO.
                detail.setFileList(CollUtil.newArrayList(new FcRegisterFileDTO(ossPath.replace("ali-oss://", ""))));
            }

            invoiceInfoList.add(detail);
        }

        // With no lines in the request the fetched receipt lines become the whole list.
        if (CollUtil.isEmpty(dto.getInvoiceInfoList())) {
            dto.setInvoiceInfoList(invoiceInfoList);
        } else {
            // Keyed by receipt id; if two receipts share an id the first one is kept.
            Map<Long, FcInputInvoiceDetailDTO> receiptIdDtoMap = invoiceInfoList.stream().collect(Collectors.toMap(
                    FcInputInvoiceDetailDTO::getReceiptId, Function.identity(), (oldValue, newValue) -> oldValue));

            // 已传回的汇联易明细沿用原id，并以汇联易最新数据替换
            Iterator<FcInputInvoiceDetailDTO> iterator = dto.getInvoiceInfoList().iterator();
            while (iterator.hasNext()) {
                FcInputInvoiceDetailDTO next = iterator.next();
                // Each request line with a receipt id is removed, and its id moves to the fetched
                // line for the same receipt so that line is updated rather than inserted.
                if (Objects.nonNull(next.getReceiptId())) {
                    if (Objects.nonNull(receiptIdDtoMap.get(next.getReceiptId()))) {
                        receiptIdDtoMap.get(next.getReceiptId()).setId(next.getId());
                    }

                    // A request receipt line no longer returned by the fetch is dropped here, so
                    // removeInvoiceInfoDetail later deletes it.
                    iterator.remove();
                }
            }

            // Manual lines stay and every fetched receipt line is appended: request [A id 1
            // receipt 10, M id 2] with fetched receipts 10 and 11 becomes [M, receipt 10 with id
            // 1, receipt 11 new].
            dto.getInvoiceInfoList().addAll(receiptIdDtoMap.values());
        }
    }

    /**
     * 构建进项发票详情
     */
    private List<FcInputInvoiceDetail> buildInputInvoiceInfo(List<FcInputInvoiceDetailDTO> invoiceInfoList, FcInputInvoice inputInvoice) {
        List<FcInputInvoiceDetail> inputInvoiceDetails = Lists.newArrayList();
        // With no lines the header totals, date and numbers keep the values copied from the DTO.
        if (CollUtil.isEmpty(invoiceInfoList)) {
            return inputInvoiceDetails;
        }

        BigDecimal totalTaxMoney = BigDecimal.ZERO;
        BigDecimal totalExTaxMoney = BigDecimal.ZERO;
        BigDecimal totalInvoiceMoney = BigDecimal.ZERO;
        Date minInvoiceDate = null;
        StringJoiner invoiceNoJoiner = new StringJoiner(",");
        StringJoiner invoiceCodeJoiner = new StringJoiner(",");

        for (FcInputInvoiceDetailDTO invoiceDetail : invoiceInfoList) {
            // Only manual lines must carry a number and date; receipt lines may arrive without a
            // parsed date.
            if (Objects.isNull(invoiceDetail.getReceiptId())) {
                Assert.notNull(invoiceDetail.getInvoiceNo(), "实际发票号码不能为空！");
                Assert.notNull(invoiceDetail.getInvoiceDate(), "开票日期不能为空！");
            }

            FcInputInvoiceDetail detail = new FcInputInvoiceDetail();
            // Spring copies properties whose names and types match, including the client's line id
            // when present.
            BeanUtils.copyProperties(invoiceDetail, detail);

            // 处理上传图片
            List<FcRegisterFile> fcRegisterFiles = com.valsalin.framework.util.BeanConvertUtil.convertList(invoiceDetail.getFileList(), FcRegisterFile.class);
            detail.setFileList(fcRegisterFiles);

            // A line with an id is an update and keeps its existing parent link; a new line gets a
            // new id and the current header id.
            if (Objects.nonNull(detail.getId())) {
                this.baseDaoInitialService.initialUpdateBaseDaoSystemValue(detail);
            } else {
                detail.setId(this.idSequence.generateId(FcInputInvoiceDetail.class));
                detail.setFcInputInvoiceId(inputInvoice.getId());
                this.baseDaoInitialService.initialInsertBaseDaoSystemValue(detail);
            }

            // 返回值
            inputInvoiceDetails.add(detail);
            // Null amounts are skipped, so they add nothing to the totals.
            if (Objects.nonNull(invoiceDetail.getTaxMoney())) {
                totalTaxMoney = totalTaxMoney.add(invoiceDetail.getTaxMoney());
            }
            if (Objects.nonNull(invoiceDetail.getExTaxMoney())) {
                totalExTaxMoney = totalExTaxMoney.add(invoiceDetail.getExTaxMoney());
            }
            if (Objects.nonNull(invoiceDetail.getInvoiceMoney())) {
                totalInvoiceMoney = totalInvoiceMoney.add(invoiceDetail.getInvoiceMoney());
            }

            // Keeps the earliest non-null date; with no dates at all the header date becomes null.
            if (Objects.nonNull(invoiceDetail.getInvoiceDate()) && (Objects.isNull(minInvoiceDate) || invoiceDetail.getInvoiceDate().before(minInvoiceDate))) {
                minInvoiceDate = invoiceDetail.getInvoiceDate();
            }

            if (StringUtils.isNotBlank(invoiceDetail.getInvoiceNo())) {
                invoiceNoJoiner.add(invoiceDetail.getInvoiceNo());
            }
            if (StringUtils.isNotBlank(invoiceDetail.getInvoiceCode())) {
                invoiceCodeJoiner.add(invoiceDetail.getInvoiceCode());
            }
        }

        // These overwrite the header values copied from the DTO, including the tax difference
        // computed in saveInvoice.
        inputInvoice.setTaxMoney(totalTaxMoney);
        inputInvoice.setExTaxMoney(totalExTaxMoney);
        inputInvoice.setInvoiceMoney(totalInvoiceMoney);
        inputInvoice.setInvoiceDate(minInvoiceDate);

        // The header number and code change only when at least one line supplied a non-blank
        // value.
        if (invoiceNoJoiner.length() > 0) {
            inputInvoice.setInvoiceNo(invoiceNoJoiner.toString());
        }
        if (invoiceCodeJoiner.length() > 0) {
            inputInvoice.setInvoiceCode(invoiceCodeJoiner.toString());
        }
        return inputInvoiceDetails;
    }


    private List<FcRegisterFile> convertFcFiles(FcInputInvoiceSaveDTO inputInvoiceSaveDTO, FcInputInvoice inputInvoice) {
        List<FcRegisterFileDTO> fileList = inputInvoiceSaveDTO.getFileList();
        List<FcRegisterFile> files = com.valsalin.framework.util.BeanConvertUtil.convertList(fileList, FcRegisterFile.class);
        files.forEach(file -> {
            file.setId(this.idSequence.generateId(FcRegisterFile.class));
            file.setBusinessId(inputInvoice.getId());
            file.setBusinessType(BusinessTypeEnum.INPUT_INVOICE.getCode());
            this.baseDaoInitialService.initialInsertBaseDaoSystemValue(file);
        });
        return files;
    }

    /**
     * Each save creates new file rows with fresh ids linked to the info line id under the
     * info-line business type.
     */
    private List<FcRegisterFile> convertInputInvoiceFiles(List<FcInputInvoiceDetail> inputInvoiceDetails) {
        List<FcRegisterFile> files = Lists.newArrayList();

        if (CollUtil.isEmpty(inputInvoiceDetails)) {
            return files;
        }

        for (FcInputInvoiceDetail inputInvoiceDetail : inputInvoiceDetails) {
            List<FcRegisterFile> fcRegisterFiles = com.valsalin.framework.util.BeanConvertUtil.convertList(inputInvoiceDetail.getFileList(), FcRegisterFile.class);
            for (FcRegisterFile file : fcRegisterFiles) {
                this.baseDaoInitialService.initialUpdateBaseDaoSystemValue(file);
                file.setId(this.idSequence.generateId(FcRegisterFile.class));
                file.setBusinessId(inputInvoiceDetail.getId());
                file.setBusinessType(BusinessTypeEnum.INPUT_INVOICE_INFO.getCode());


                this.baseDaoInitialService.initialInsertBaseDaoSystemValue(file);
            }

            files.addAll(fcRegisterFiles);
        }

        return files;
    }

    /**
     * Validates the request and returns the stored invoice, or null when the DTO has no id.
     */
    private FcInputInvoice checkParams(FcInputInvoiceSaveDTO inputInvoiceSaveDTO, boolean isConfirm) {
        Assert.notNull(inputInvoiceSaveDTO, "参数不能为空！");

        Long id = inputInvoiceSaveDTO.getId();
        FcInputInvoice inputInvoice = null;
        // 如果是修改操作需要验证数据是否存在
        if (id != null) {
            inputInvoice = inputInvoiceService.getById(id);
            Assert.notNull(inputInvoice, "记录已不存在，请刷新！");
        }

        // These six header fields are required for create and edit alike.
        Assert.notNull(inputInvoiceSaveDTO.getMdmBelongCompanyId(), "所属公司不能为空！");
        Assert.notNull(inputInvoiceSaveDTO.getSettlementType(), "结算对象类型不能为空！");
        Assert.notNull(inputInvoiceSaveDTO.getSettlementId(), "结算对象不能为空！");
        Assert.notNull(inputInvoiceSaveDTO.getInvoiceType(), "发票类型不能为空！");
        Assert.notNull(inputInvoiceSaveDTO.getInvoiceLine(), "发票种类不能为空！");
        Assert.notNull(inputInvoiceSaveDTO.getSettlementCurrency(), "结算币别不能为空！");

        // 红票时的冲销校验
        String invoiceType = inputInvoiceSaveDTO.getInvoiceType();
        if (FcOutputInvoiceEnum.InvoiceTypeEnum.RED.getValue().equals(invoiceType)) {
        }

        // 额外校验
        checkConfirm(isConfirm, inputInvoice, inputInvoiceSaveDTO);

        // Expense lines are validated only when the stored invoice has the checked status; new or
        // unchecked invoices are forced to not charged off and must send no lines.
        if (inputInvoice != null && FcCommonEnum.CheckStatusEnum.CHECK_STATUS_YES.getValue().equals(inputInvoice.getCheckStatus())) {
            checkHavePaid(inputInvoiceSaveDTO.getId(), inputInvoiceSaveDTO.getDetailList());
            checkInputInvoiceExpenseDetail(inputInvoiceSaveDTO);
        } else {
            inputInvoiceSaveDTO.setVerificationStatus(FcCommonEnum.ChargeOffStatusEnum.CHARGE_OFF_STATUS_NO.getValue());
            Assert.isTrue(CollUtil.isEmpty(inputInvoiceSaveDTO.getDetailList()), "未审核状态无法添加明细！");
        }

        return inputInvoice;
    }

    private void checkConfirm(boolean isConfirm, FcInputInvoice inputInvoice, FcInputInvoiceSaveDTO inputInvoiceSaveDTO) {
        // Confirming a new invoice skips these checks entirely.
        if (isConfirm && inputInvoice != null) {
            Assert.isTrue(FcCommonEnum.ConfirmStatusEnum.CONFIRM_STATUS_NO.getValue().equals(inputInvoice.getConfirmStatus()), "未确认状态才可执行当前操作！");
            // A confirm needs at least one invoice-info line.
            Assert.notEmpty(inputInvoiceSaveDTO.getInvoiceInfoList(), "开票信息必有一条或以上记录！");

            // Sums the money of the info lines being confirmed.
            BigDecimal invoiceMoneySum = inputInvoiceSaveDTO.getInvoiceInfoList().stream()
                    .map(FcInputInvoiceDetailDTO::getInvoiceMoney)
                    .reduce(BigDecimal.ZERO, BigDecimal::add);

            inputInvoiceSaveDTO.getInvoiceInfoList().stream()
                    .map(FcInputInvoiceDetailDTO::getInvoiceDate)
                    .filter(Objects::nonNull)
                    .findFirst();

            Assert.notNull(invoiceMoneySum, "开票金额不能为空！");
        }
    }

    private void checkInvoiceMoney(FcInputInvoiceSaveDTO inputInvoiceSaveDTO) {
        String invoiceType = inputInvoiceSaveDTO.getInvoiceType();
        String invoiceLine = inputInvoiceSaveDTO.getInvoiceLine();
        BigDecimal invoiceMoney = inputInvoiceSaveDTO.getInvoiceMoney();
    }

    /**
     * Checks each expense line against its payable expense and derives the verification money and
     * status onto the DTO.
     */
    private void checkInputInvoiceExpenseDetail(FcInputInvoiceSaveDTO inputInvoiceSaveDTO) {
        // 明细
        List<FcInputInvoiceExpenseDetailSaveDTO> detailList = inputInvoiceSaveDTO.getDetailList();

        // 如果明细为空 核销状态都直接未核销
        if (CollUtil.isEmpty(detailList)) {
            // With no lines the invoice is marked not charged off and no amount checks run.
            inputInvoiceSaveDTO.setVerificationStatus(FcCommonEnum.ChargeOffStatusEnum.CHARGE_OFF_STATUS_NO.getValue());
            return;
        }

        String invoiceType = inputInvoiceSaveDTO.getInvoiceType();
        BigDecimal totInvoiceMoney = inputInvoiceSaveDTO.getInvoiceMoney();

        // The header total must be non-zero whenever lines exist.
        Assert.isTrue(!NumberUtil.equals(totInvoiceMoney, BigDecimal.ZERO), "开票金额不能等于0");

        BigDecimal countInvoiceMoney = BigDecimal.ZERO;

        // 按id查询当前结算对象下的应付费用
        List<Long> apExpenseIds = detailList.stream().map(FcInputInvoiceExpenseDetailSaveDTO::getFcApExpenseId).collect(Collectors.toList());
        List<Long> itemIds = detailList.stream().map(FcInputInvoiceExpenseDetailSaveDTO::getItemId).collect(Collectors.toList());
        // Only expenses of the DTO's settlement object with these ids are returned, so a line for
        // another settlement matches nothing below.
        List<FcApExpense> apExpenses = this.getFcApExpenses(inputInvoiceSaveDTO, apExpenseIds);
        List<FcInputInvoiceExpenseDetail> oldItems = null;
        // Stored lines are loaded only when item ids are present, to restore what they previously
        // used.
        if (CollUtil.isNotEmpty(itemIds)) {
            oldItems = this.inputInvoiceExpenseDetailService.listByIds(itemIds);
        }

        // Each line needs money, an expense id and a tax rate, and its money is added to the
        // running total.
        for (FcInputInvoiceExpenseDetailSaveDTO expenseDetail : detailList) {
            BigDecimal invoiceMoney = expenseDetail.getDetailInvoiceMoney();
            Assert.notNull(invoiceMoney, "明细开票金额不能为空！");
            Assert.notNull(expenseDetail.getFcApExpenseId(), "明细费用id不能为空！");
            Assert.notNull(expenseDetail.getTaxRate(), "税率不能为空！");
            countInvoiceMoney = countInvoiceMoney.add(invoiceMoney);

            // The expense objects are changed in place, so two lines on the same expense add up
            // against its remaining amount.
            for (FcApExpense apExpense : apExpenses) {
                if (expenseDetail.getFcApExpenseId().equals(apExpense.getId())) {
                    // 修改已有明细时，先还原该明细原先占用的开票金额和数量
                    if (expenseDetail.getItemId() != null && CollUtil.isNotEmpty(oldItems)) {
                        // If the expense shows 300 invoiced including this line's old 100, it
                        // drops to 200 before the new amount is checked.
                        Optional<FcInputInvoiceExpenseDetail> optional = oldItems.stream().filter(o -> o.getId().equals(expenseDetail.getItemId())).findFirst();
                        optional.ifPresent(item -> {
                            apExpense.setInvoiceMoney(apExpense.getInvoiceMoney().subtract(item.getDetailInvoiceMoney()));
                            apExpense.setInvoiceQty(apExpense.getInvoiceQty().subtract(item.getInvoiceQty()));
                        });
                    }
                    // 校验可开票金额
                    checkMayInvoiceMoney(expenseDetail, apExpense);
                    // 费用信息to明细items(不包括付款金额)
                    apExpense.setPayMoney(null);
                    BeanConvertUtil.copyPropertiesIgnoreNull(apExpense, expenseDetail);
                    // Fields whose names differ between expense and line are mapped by hand.
                    expenseDetail.setAuditDate(apExpense.getCheckTime());
                    expenseDetail.setChargeTime(apExpense.getCreateTime());
                    expenseDetail.setChargeUserId(apExpense.getCreateUserId());
                    expenseDetail.setChargeUserName(apExpense.getCreateUserName());
                    expenseDetail.setPsSpuClassify(apExpense.getPsSpuClassify());
                }
            }
        }

        // 明细开票金额总和
        checkCountInvoiceMoneyByType(inputInvoiceSaveDTO, invoiceType, totInvoiceMoney, countInvoiceMoney);
    }

    private List<FcApExpense> getFcApExpenses(FcInputInvoiceSaveDTO inputInvoiceSaveDTO, List<Long> apExpenseIds) {
        // Restricts the lookup to the given ids within the DTO's settlement object.
        FcApPopupQueryDTO dto = new FcApPopupQueryDTO();
        dto.setSignalSearchIds(apExpenseIds);
        dto.setSettlementId(inputInvoiceSaveDTO.getSettlementId());
        return this.inputInvoiceQueryBiz.getFcApExpenses(dto);
    }

    private void checkCountInvoiceMoneyByType(FcInputInvoiceSaveDTO inputInvoiceSaveDTO, String invoiceType, BigDecimal totInvoiceMoney, BigDecimal countInvoiceMoney) {
        // The line total becomes the verification money whatever the comparison gives.
        int compareResult = countInvoiceMoney.compareTo(totInvoiceMoney);
        inputInvoiceSaveDTO.setVerificationMoney(countInvoiceMoney);
        // 正票时
        if (FcOutputInvoiceEnum.InvoiceTypeEnum.BLUE.getValue().equals(invoiceType)) {
            // 明细开票金额总和必须为正数,且必须小于等于发票开票金额
            Assert.isTrue(NumberUtil.isGreater(countInvoiceMoney, BigDecimal.ZERO), "发票类型为“正票”时，明细开票金额总和必须为正数！");
            // For a blue invoice the line total must be positive and no larger than the header
            // total.
            Assert.isTrue(compareResult <= 0, "明细开票金额总和不能大于开票金额！");

        } else if (FcOutputInvoiceEnum.InvoiceTypeEnum.RED.getValue().equals(invoiceType)) {

            // 明细开票金额总和必须为负数，且必须大于等于发票开票金额
            Assert.isTrue(NumberUtil.isLess(countInvoiceMoney, BigDecimal.ZERO), "发票类型为“红票”时，明细开票金额总和必须为负数！");
            // For a red invoice both are negative and the line total may not be below the header
            // total.
            Assert.isTrue(compareResult >= 0, "明细开票金额总和不能小于开票金额！");
        }

        // 返回值 核销状态
        if (compareResult == 0 || (compareResult > 0 && !FcOutputInvoiceEnum.InvoiceTypeEnum.RED.getValue().equals(invoiceType))) {
            inputInvoiceSaveDTO.setVerificationStatus(FcCommonEnum.ChargeOffStatusEnum.CHARGE_OFF_STATUS_YES.getValue());
        } else {
            // A zero line total, possible only for types that are neither blue nor red, leaves the
            // invoice not charged off.
            if (countInvoiceMoney.compareTo(BigDecimal.ZERO) != 0) {
                inputInvoiceSaveDTO.setVerificationStatus(FcCommonEnum.ChargeOffStatusEnum.CHARGE_OFF_STATUS_PART.getValue());
            } else {
                inputInvoiceSaveDTO.setVerificationStatus(FcCommonEnum.ChargeOffStatusEnum.CHARGE_OFF_STATUS_NO.getValue());
            }
        }
    }

    private void checkMayInvoiceQty(FcInputInvoiceExpenseDetailSaveDTO expenseDetail, FcApExpense apExpense) {
        BigDecimal settlementQty = apExpense.getSettlementQty();
        BigDecimal expenseInvoiceQty = apExpense.getInvoiceQty() == null ? BigDecimal.ZERO : apExpense.getInvoiceQty();
        BigDecimal mayInvoiceQty = settlementQty.subtract(expenseInvoiceQty);
        BigDecimal invoiceQty = expenseDetail.getInvoiceQty() == null ? BigDecimal.ZERO : expenseDetail.getInvoiceQty();
        int compareResult = settlementQty.compareTo(BigDecimal.ZERO);

        if (compareResult > 0) {
            // 1.(负数）已开票数量<=本次开票数量<=可开票数量
            Assert.isTrue(NumberUtil.isGreaterOrEqual(invoiceQty, expenseInvoiceQty.negate())
                    && NumberUtil.isLessOrEqual(invoiceQty, mayInvoiceQty), "结算金额>0时，必须满足（负数）已开票数量<=本次开票数量<=可开票数量！");
        } else if (compareResult < 0) {
            // 2.(负数）已开票数量>=本次开票数量>=可开票数量
            Assert.isTrue(NumberUtil.isLessOrEqual(invoiceQty, expenseInvoiceQty.negate())
                    && NumberUtil.isGreaterOrEqual(invoiceQty, mayInvoiceQty), "结算金额<0时，必须满足 (负数）已开票数量>=本次开票数量>=可开票数量");
        }
        apExpense.setInvoiceQty(expenseInvoiceQty.add(invoiceQty));
    }

    private void checkMayInvoiceMoney(FcInputInvoiceExpenseDetailSaveDTO expenseDetail, FcApExpense apExpense) {
        // Null invoiced money counts as zero; the remaining amount is settlement minus invoiced.
        BigDecimal settlementMoney = apExpense.getSettlementMoney();
        BigDecimal expenseInvoiceMoney = apExpense.getInvoiceMoney() == null ? BigDecimal.ZERO : apExpense.getInvoiceMoney();
        BigDecimal invoicingAmount = settlementMoney.subtract(expenseInvoiceMoney);
        BigDecimal detailInvoiceMoney = expenseDetail.getDetailInvoiceMoney();
        int compareResult = settlementMoney.compareTo(BigDecimal.ZERO);
        // For settlement 1000 with 300 invoiced, line money must lie between -300 and 700.
        if (compareResult > 0) {
            // 1.(负数）已开票金额<本次开票金额<=可开票金额
            Assert.isTrue(NumberUtil.isGreaterOrEqual(detailInvoiceMoney, expenseInvoiceMoney.negate())
                    && NumberUtil.isLessOrEqual(detailInvoiceMoney, invoicingAmount), "结算金额>0时，必须满足（负数）已开票金额<本次开票金额<=可开票金额！");
        } else if (compareResult < 0) {
            // 2.(负数）已开票金额>本次开票金额>=可开票金额
            Assert.isTrue(NumberUtil.isLessOrEqual(detailInvoiceMoney, expenseInvoiceMoney.negate())
                    && NumberUtil.isGreaterOrEqual(detailInvoiceMoney, invoicingAmount), "结算金额<0时，必须满足 (负数）已开票金额>本次开票金额>=可开票金额");
        }
        // Adds the line money to the expense so the next line on the same expense sees less room.
        apExpense.setInvoiceMoney(expenseInvoiceMoney.add(detailInvoiceMoney));
    }

    /**
     * invoiceId 有记录的时候触发校验
     */
    private void checkHavePaid(Long invoiceId, List<FcInputInvoiceExpenseDetailSaveDTO> dtoList) {

        // Nothing to check without lines or without an invoice id.
        if (CollUtil.isEmpty(dtoList)) {
            return;
        }
        if (invoiceId == null) {
            return;
        }

        // Each request line is matched to its stored line by item id; new lines have no match.
        List<FcInputInvoiceExpenseDetail> list = this.inputInvoiceExpenseDetailService.getDetailByInvoiceId(invoiceId);
        for (FcInputInvoiceExpenseDetail detail : list) {
            for (FcInputInvoiceExpenseDetailSaveDTO dto : dtoList) {
                if (detail.getId().equals(dto.getItemId())) {

                    // 明细已实付 或者 核销审核状态是已审核
                    String payStatus = detail.getPayStatus();
                    String chargeOffCheckStatus = detail.getChargeOffCheckStatus();

                    // The stored paid amount is copied onto the DTO, later used for the unpaid
                    // amount in saveInvoice.
                    dto.setPayMoney(detail.getPayMoney());

                    // Once a line is paid or its charge-off is checked, its invoice money and tax
                    // rate must equal the stored values.
                    if (FcApExpenseEnum.PayStatusEnum.PAID.getValue().equals(payStatus) || FcCommonEnum.CheckStatusEnum.CHECK_STATUS_YES.getValue().equals(chargeOffCheckStatus)) {
                        Assert.isTrue(
                                NumberUtil.equals(detail.getDetailInvoiceMoney(), dto.getDetailInvoiceMoney()) && CharSequenceUtil.equals(detail.getTaxRate(), dto.getTaxRate()),
                                "发票明细“实付状态”为“未付”且“核销审核状态”为“未审核”时才允许更改！"
                        );
                    }
                }
            }
        }
    }
}
