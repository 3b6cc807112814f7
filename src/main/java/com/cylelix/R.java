package com.cylelix;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class array {
        public static final int cantadas=0x7f050000;
        public static final int fontes=0x7f050001;
    }
    public static final class attr {
    }
    public static final class building_list {
        public static final int search_box=0x7f0a0000;
    }
    public static final class dimen {
        public static final int padding_large=0x7f060002;
        public static final int padding_medium=0x7f060001;
        public static final int padding_small=0x7f060000;
    }
    public static final class drawable {
        public static final int atualizar_button=0x7f020000;
        public static final int camera=0x7f020001;
        public static final int camera_button=0x7f020002;
        public static final int camera_pressed=0x7f020003;
        public static final int cantada=0x7f020004;
        public static final int cantada_button=0x7f020005;
        public static final int cantada_pressed=0x7f020006;
        public static final int capacete=0x7f020007;
        public static final int capacete_button=0x7f020008;
        public static final int capacete_pressed=0x7f020009;
        public static final int close=0x7f02000a;
        public static final int coracao_button=0x7f02000b;
        public static final int coracaoicone=0x7f02000c;
        public static final int coracaoicone_pressed=0x7f02000d;
        public static final int descartar=0x7f02000e;
        public static final int descartar_button=0x7f02000f;
        public static final int descartar_pressed=0x7f020010;
        public static final int facebook=0x7f020011;
        public static final int facebook_button=0x7f020012;
        public static final int facebook_icon=0x7f020013;
        public static final int facebook_pressed=0x7f020014;
        public static final int fundim2=0x7f020015;
        public static final int fundo=0x7f020016;
        public static final int fundopedreiro=0x7f020017;
        public static final int cylelix=0x7f020018;
        public static final int pesquisa_button=0x7f020019;
        public static final int rodape_camera=0x7f02001a;
        public static final int salvar=0x7f02001b;
        public static final int salvar_button=0x7f02001c;
        public static final int salvar_pressed=0x7f02001d;
        public static final int search=0x7f02001e;
        public static final int search_presses=0x7f02001f;
        public static final int shape=0x7f020020;
        public static final int splash=0x7f020021;
        public static final int splash_ico_portrait=0x7f020022;
        public static final int titulo=0x7f020023;
        public static final int twitter=0x7f020024;
        public static final int twitter_button=0x7f020025;
        public static final int twitter_pressed=0x7f020026;
        public static final int update=0x7f020027;
        public static final int update_pressed=0x7f020028;
    }
    public static final class id {
        public static final int atualizar=0x7f0b000a;
        public static final int botoes=0x7f0b0016;
        public static final int botoes_foto=0x7f0b0019;
        public static final int cantada=0x7f0b000e;
        public static final int cantada_corrente=0x7f0b0014;
        public static final int cantada_view=0x7f0b0003;
        public static final int capacete=0x7f0b0018;
        public static final int coracao=0x7f0b0017;
        public static final int facebook=0x7f0b0009;
        public static final int facebook_foto=0x7f0b001b;
        public static final int friend_item=0x7f0b001e;
        public static final int friends_list=0x7f0b0000;
        public static final int fundo_pedreiro=0x7f0b0013;
        public static final int imagenTitulo=0x7f0b0002;
        public static final int info=0x7f0b0021;
        public static final int ipedreido=0x7f0b0022;
        public static final int layout_botoes=0x7f0b0004;
        public static final int layout_opcoes=0x7f0b0006;
        public static final int linear_layout=0x7f0b0015;
        public static final int lista_resultado=0x7f0b000d;
        public static final int menu_settings=0x7f0b0023;
        public static final int name=0x7f0b0020;
        public static final int nova_cantada=0x7f0b0005;
        public static final int nova_foto=0x7f0b001d;
        public static final int overlay=0x7f0b0012;
        public static final int preview=0x7f0b0011;
        public static final int profile_pic=0x7f0b001f;
        public static final int relativeView=0x7f0b0010;
        public static final int relative_layout=0x7f0b0001;
        public static final int salvar_foto=0x7f0b001c;
        public static final int search=0x7f0b0007;
        public static final int search_box=0x7f0b000c;
        public static final int tela=0x7f0b000f;
        public static final int tira_foto=0x7f0b000b;
        public static final int twitter=0x7f0b0008;
        public static final int twitter_foto=0x7f0b001a;
    }
    public static final class layout {
        public static final int activity_amigos=0x7f030000;
        public static final int activity_cantada=0x7f030001;
        public static final int activity_pesquisa=0x7f030002;
        public static final int cantada=0x7f030003;
        public static final int foto_pedreiro=0x7f030004;
        public static final int friend_item=0x7f030005;
        public static final int splash=0x7f030006;
    }
    public static final class menu {
        public static final int activity_cantada=0x7f090000;
    }
    public static final class string {
        public static final int app_label=0x7f070001;
        public static final int app_name=0x7f070000;
        public static final int atualizar=0x7f07000a;
        public static final int facebook=0x7f070009;
        public static final int filtro=0x7f07000d;
        public static final int foto=0x7f07000b;
        public static final int hello_world=0x7f070003;
        public static final int iconePedreiro=0x7f07000c;
        public static final int menu_settings=0x7f070004;
        public static final int search=0x7f070007;
        public static final int search_hint=0x7f070002;
        public static final int title_activity_cantada=0x7f070005;
        public static final int titulo=0x7f070006;
        public static final int twitter=0x7f070008;
    }
    public static final class style {
        public static final int AppTheme=0x7f080000;
    }
    public static final class xml {
        public static final int searchable=0x7f040000;
    }
}
