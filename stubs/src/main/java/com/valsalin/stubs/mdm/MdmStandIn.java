// Stand-in for the mdm service's client: departments, companies and their accounts, expense names, shops, salesmen, suppliers, settings and employees kept in memory.
package com.valsalin.stubs.mdm;

import static com.valsalin.stubs.StubData.eq;
import static com.valsalin.stubs.StubData.filter;
import static com.valsalin.stubs.StubData.first;
import static com.valsalin.stubs.StubData.in;
import static com.valsalin.stubs.StubData.within;

import cn.hutool.core.bean.BeanUtil;

import com.alibaba.fastjson.JSONObject;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.mdm.api.CauseDeptApi;
import com.valsalin.mdm.api.CompanyAccountApi;
import com.valsalin.mdm.api.CompanyApi;
import com.valsalin.mdm.api.ExpenseNameApi;
import com.valsalin.mdm.api.MdmPlatformHeadsApi;
import com.valsalin.mdm.api.PlatformShopApi;
import com.valsalin.mdm.api.SalesmanApi;
import com.valsalin.mdm.api.SalesmanBrandApi;
import com.valsalin.mdm.api.SupplierApi;
import com.valsalin.mdm.api.SupplierInvoiceApi;
import com.valsalin.mdm.api.SystemConfigApi;
import com.valsalin.mdm.api.UserApi;
import com.valsalin.mdm.api.model.vo.causedept.CauseDeptVO;
import com.valsalin.mdm.api.model.vo.company.CompanyAccountVO;
import com.valsalin.mdm.api.model.vo.company.CompanyVO;
import com.valsalin.mdm.api.model.vo.expensename.ExpenseNameVO;
import com.valsalin.mdm.api.model.vo.platform.MdmPlatformHeadsVO;
import com.valsalin.mdm.api.model.vo.platform.MdmPlatformShopVO;
import com.valsalin.mdm.api.model.vo.salesman.SalesmanBrandSelectVO;
import com.valsalin.mdm.api.model.vo.salesman.SalesmanBrandVO;
import com.valsalin.mdm.api.model.vo.salesman.SalesmanDetailVO;
import com.valsalin.mdm.api.model.vo.salesman.SalesmanSelectVO;
import com.valsalin.mdm.api.model.vo.salesman.SalesmanVO;
import com.valsalin.mdm.api.model.vo.supplier.SupplierInvoiceVO;
import com.valsalin.mdm.api.model.vo.supplier.SupplierVO;
import com.valsalin.mdm.api.model.vo.systemconfig.SystemConfigVO;
import com.valsalin.mdm.api.model.vo.user.UserVO;
import com.valsalin.mdm.model.dto.causedept.CauseDeptDTO;
import com.valsalin.mdm.model.dto.causedept.CauseDeptStatusDTO;
import com.valsalin.mdm.model.dto.company.CompanyAccountDTO;
import com.valsalin.mdm.model.dto.company.CompanyQueryDTO;
import com.valsalin.mdm.model.dto.company.CompanyStatusDTO;
import com.valsalin.mdm.model.dto.expensename.ExpenseNameDTO;
import com.valsalin.mdm.model.dto.expensename.ExpenseNameStatusDTO;
import com.valsalin.mdm.model.dto.salesman.SalesmanBrandSaveDTO;
import com.valsalin.mdm.model.dto.salesman.SalesmanDTO;
import com.valsalin.mdm.model.dto.salesman.SalesmanDetailDTO;
import com.valsalin.mdm.model.dto.salesman.SalesmanQueryDTO;
import com.valsalin.mdm.model.dto.sender.MdmPlatformHeadsBatchQueryDTO;
import com.valsalin.mdm.model.dto.supplier.SupplierDTO;
import com.valsalin.mdm.model.dto.supplier.SupplierInvoiceQueryDTO;
import com.valsalin.mdm.model.dto.supplier.SupplierQueryDTO;
import com.valsalin.mdm.model.dto.systemconfig.SystemConfigDTO;
import com.valsalin.mdm.model.dto.user.UserDTO;
import com.valsalin.stubs.StubData;

import jakarta.annotation.PostConstruct;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Component;

@Component
public class MdmStandIn implements CauseDeptApi, CompanyAccountApi, CompanyApi, ExpenseNameApi, MdmPlatformHeadsApi,
        PlatformShopApi, SalesmanApi, SalesmanBrandApi, SupplierApi, SupplierInvoiceApi, SystemConfigApi, UserApi {

    @Value("${valsalin.stubs.mdm.data:classpath:stubdata/mdm.json}")
    private Resource data;

    private List<CauseDeptVO> depts;
    private List<CompanyVO> companies;
    private List<CompanyAccountVO> companyAccounts;
    private List<ExpenseNameVO> expenseNames;
    private List<MdmPlatformHeadsVO> platformHeads;
    private List<MdmPlatformShopVO> platformShops;
    private List<SalesmanVO> salesmen;
    private List<SalesmanBrandVO> salesmanBrands;
    private List<SupplierVO> suppliers;
    private List<SupplierInvoiceVO> supplierInvoices;
    private List<SystemConfigVO> systemConfigs;
    private List<UserVO> users;

    @PostConstruct
    public void load() {
        JSONObject json = StubData.read(data);
        depts = StubData.list(json, "depts", CauseDeptVO.class);
        companies = StubData.list(json, "companies", CompanyVO.class);
        companyAccounts = StubData.list(json, "companyAccounts", CompanyAccountVO.class);
        expenseNames = StubData.list(json, "expenseNames", ExpenseNameVO.class);
        platformHeads = StubData.list(json, "platformHeads", MdmPlatformHeadsVO.class);
        platformShops = StubData.list(json, "platformShops", MdmPlatformShopVO.class);
        salesmen = StubData.list(json, "salesmen", SalesmanVO.class);
        salesmanBrands = StubData.list(json, "salesmanBrands", SalesmanBrandVO.class);
        suppliers = StubData.list(json, "suppliers", SupplierVO.class);
        supplierInvoices = StubData.list(json, "supplierInvoices", SupplierInvoiceVO.class);
        systemConfigs = StubData.list(json, "systemConfigs", SystemConfigVO.class);
        users = StubData.list(json, "users", UserVO.class);
    }

    @Override
    public ApiResponse<CauseDeptVO> queryDeptDetail(ApiRequest<CauseDeptDTO> apiRequest) {
        return ApiResponse.success(first(depts, d -> d.getId().equals(apiRequest.getJsonData().getId())));
    }

    @Override
    public ApiResponse<List<CauseDeptVO>> queryDeptAllList(ApiRequest<CauseDeptStatusDTO> apiRequest) {
        return ApiResponse.success(List.copyOf(depts));
    }

    @Override
    public ApiResponse<CauseDeptVO> queryDeptDetailByName(ApiRequest<CauseDeptDTO> apiRequest) {
        CauseDeptDTO dto = apiRequest.getJsonData();
        return ApiResponse.success(first(depts, d -> d.getName().equals(dto.getName()) && eq(dto.getIsCauseDept(), d.getIsCauseDept())));
    }

    @Override
    public ApiResponse<List<CompanyAccountVO>> queryByCompanyAccountMethod(ApiRequest<CompanyAccountDTO> apiRequest) {
        CompanyAccountDTO dto = apiRequest.getJsonData();
        return ApiResponse.success(filter(companyAccounts, a -> eq(dto.getId(), a.getId()) && eq(dto.getMdmCompanyId(), a.getMdmCompanyId())
                && eq(dto.getAccountType(), a.getAccountType()) && eq(dto.getXencioEnbaleFlag(), a.getXencioEnbaleFlag())));
    }

    @Override
    public ApiResponse<CompanyVO> queryCompanyDetail(ApiRequest<CompanyQueryDTO> apiRequest) {
        return ApiResponse.success(first(companies, c -> c.getId().equals(apiRequest.getJsonData().getId())));
    }

    @Override
    public ApiResponse<List<CompanyVO>> queryByCompanyIds(CompanyStatusDTO dto) {
        return ApiResponse.success(filter(companies, c -> in(dto.getIds(), c.getId())));
    }

    @Override
    public ApiResponse<List<CompanyVO>> queryCompanyListNames(ApiRequest<CompanyQueryDTO> apiRequest) {
        return ApiResponse.success(filter(companies, c -> in(apiRequest.getJsonData().getCompanyNameList(), c.getCompanyName())));
    }

    @Override
    public ApiResponse<List<CompanyVO>> queryCompanyList(ApiRequest<CompanyStatusDTO> apiRequest) {
        return ApiResponse.success(filter(companies, c -> within(apiRequest.getJsonData().getIds(), c.getId())));
    }

    @Override
    public ApiResponse<List<ExpenseNameVO>> queryExpenseNameList(ApiRequest<ExpenseNameStatusDTO> apiRequest) {
        return queryDyExpenseNameIds(apiRequest.getJsonData());
    }

    @Override
    public ApiResponse<ExpenseNameVO> queryExpenseNameDetail(ApiRequest<ExpenseNameDTO> apiRequest) {
        return ApiResponse.success(first(expenseNames, e -> e.getId().equals(apiRequest.getJsonData().getId())));
    }

    @Override
    public ApiResponse<List<ExpenseNameVO>> queryDyExpenseNameIds(ExpenseNameStatusDTO dto) {
        return ApiResponse.success(filter(expenseNames, e -> within(dto.getIds(), e.getId()) && eq(dto.getStatus(), e.getStatus())
                && eq(dto.getExpenseName(), e.getExpenseName())));
    }

    @Override
    public ApiResponse<ExpenseNameVO> queryExpenseNameByName(ExpenseNameStatusDTO dto) {
        return ApiResponse.success(first(expenseNames, e -> e.getExpenseName().equals(dto.getExpenseName())));
    }

    @Override
    public ApiResponse<List<MdmPlatformHeadsVO>> queryList(MdmPlatformHeadsBatchQueryDTO dto) {
        return ApiResponse.success(filter(platformHeads, h -> within(dto.getPlatformNames(), h.getPlatformName())
                && within(dto.getRcNames(), h.getRcName())));
    }

    @Override
    public ApiResponse<MdmPlatformShopVO> getById(Long id) {
        return ApiResponse.success(first(platformShops, s -> s.getId().equals(id)));
    }

    @Override
    public ApiResponse<MdmPlatformShopVO> getByName(String name) {
        return ApiResponse.success(first(platformShops, s -> s.getShopName().equals(name)));
    }

    @Override
    public ApiResponse<List<SalesmanVO>> querySalesmanBatch(ApiRequest<SalesmanDTO> apiRequest) {
        return ApiResponse.success(filter(salesmen, salesmanMatches(apiRequest.getJsonData())));
    }

    @Override
    public ApiResponse<List<SalesmanSelectVO>> queryByCodeList(SalesmanQueryDTO dto) {
        return ApiResponse.success(salesmen.stream()
                .filter(s -> in(dto.getCodeList(), s.getCode()) && eq(dto.getDeptId(), s.getDeptId()))
                .map(s -> {
                    SalesmanSelectVO vo = BeanUtil.copyProperties(s, SalesmanSelectVO.class);
                    vo.setSalesmanBrands(salesmanBrands.stream().filter(b -> b.getMdmSalesmanId().equals(s.getId())).map(b -> {
                        SalesmanBrandSelectVO brand = BeanUtil.copyProperties(b, SalesmanBrandSelectVO.class);
                        brand.setPsBrandStatus(b.getStatus());
                        return brand;
                    }).collect(Collectors.toList()));
                    return vo;
                }).collect(Collectors.toList()));
    }

    @Override
    public ApiResponse<SalesmanDetailVO> queryDetails(ApiRequest<SalesmanDetailDTO> apiRequest) {
        SalesmanVO salesman = first(salesmen, s -> s.getCode().equals(apiRequest.getJsonData().getCode()));
        return ApiResponse.success(salesman == null ? null : BeanUtil.copyProperties(salesman, SalesmanDetailVO.class));
    }

    @Override
    public ApiResponse<SalesmanVO> queryBySalesmanCodeAndDeptId(SalesmanDTO dto) {
        return ApiResponse.success(first(salesmen, salesmanMatches(dto)));
    }

    private Predicate<SalesmanVO> salesmanMatches(SalesmanDTO dto) {
        return s -> within(dto.getIds(), s.getId()) && eq(dto.getCode(), s.getCode()) && eq(dto.getName(), s.getName())
                && eq(dto.getDeptId(), s.getDeptId());
    }

    @Override
    public ApiResponse<List<SalesmanBrandVO>> querySalesmanDetail(ApiRequest<SalesmanBrandSaveDTO> apiRequest) {
        return ApiResponse.success(filter(salesmanBrands, b -> in(apiRequest.getJsonData().getSalesmanIds(), b.getMdmSalesmanId())));
    }

    @Override
    public ApiResponse<SupplierVO> querySupplierDetail(ApiRequest<SupplierDTO> apiRequest) {
        return ApiResponse.success(first(suppliers, s -> s.getId().equals(apiRequest.getJsonData().getId())));
    }

    @Override
    public ApiResponse<List<SupplierVO>> querySupplierList(ApiRequest<SupplierQueryDTO> apiRequest) {
        SupplierQueryDTO dto = apiRequest.getJsonData();
        return ApiResponse.success(filter(suppliers, s -> within(dto.getIds(), s.getId()) && eq(dto.getStatus(), s.getStatus())));
    }

    @Override
    public ApiResponse<List<SupplierInvoiceVO>> queryBySupplierInvoiceIds(SupplierInvoiceQueryDTO dto) {
        return ApiResponse.success(filter(supplierInvoices, i -> in(dto.getIds(), i.getId())));
    }

    @Override
    public ApiResponse<SystemConfigVO> queryBySystemConfigKeyCode(SystemConfigDTO dto) {
        return ApiResponse.success(first(systemConfigs, c -> c.getKeyCode().equals(dto.getKeyCode())));
    }

    @Override
    public ApiResponse<UserVO> queryDetail(ApiRequest<UserDTO> apiRequest) {
        return ApiResponse.success(first(users, u -> u.getId().equals(apiRequest.getJsonData().getId())));
    }
}
