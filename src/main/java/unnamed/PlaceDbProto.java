package unnamed;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PlaceDbProto {
   private static final Descriptors.Descriptor placeDbHeaderDescriptor;
   private static final GeneratedMessageV3.FieldAccessorTable placeDbHeaderFieldAccessorTable;
   private static final Descriptors.Descriptor sitesHeaderDescriptor;
   private static final GeneratedMessageV3.FieldAccessorTable sitesHeaderFieldAccessorTable;
   private static final Descriptors.Descriptor siteContentHeaderDescriptor;
   private static final GeneratedMessageV3.FieldAccessorTable siteContentHeaderFieldAccessorTable;
   private static final Descriptors.Descriptor instTermProtoDescriptor;
   private static final GeneratedMessageV3.FieldAccessorTable instTermProtoFieldAccessorTable;
   private static final Descriptors.Descriptor instProtoDescriptor;
   private static final GeneratedMessageV3.FieldAccessorTable instProtoFieldAccessorTable;
   private static final Descriptors.Descriptor cfgPipProtoDescriptor;
   private static final GeneratedMessageV3.FieldAccessorTable cfgPipProtoFieldAccessorTable;
   private static final Descriptors.Descriptor terminalProtoDescriptor;
   private static final GeneratedMessageV3.FieldAccessorTable terminalProtoFieldAccessorTable;
   private static final Descriptors.Descriptor blockLocProtoDescriptor;
   private static final GeneratedMessageV3.FieldAccessorTable blockLocProtoFieldAccessorTable;
   private static final Descriptors.Descriptor manualSiteRouteProtoDescriptor;
   private static final GeneratedMessageV3.FieldAccessorTable manualSiteRouteProtoFieldAccessorTable;
   private static Descriptors.FileDescriptor fileDescriptor;

   static {
      // serialized file descriptor of HDPLPlaceDBPb.proto
      String[] descriptorData = new String[]{"\n\u0013HDPLPlaceDBPb.proto\"_\n\u0011HDPLPlaceDBHeader\u0012\u0010\n\bmagicTag\u0018\u0001 \u0001(\u000f\u0012\u000e\n\u0006header\u0018\u0002 \u0001(\f\u0012\u000f\n\u0007version\u0018\u0003 \u0001(\u000f\u0012\u0017\n\u000fuseRawSiteNames\u0018\u0004 \u0001(\b\"1\n\u0016HDPLPlaceDBSitesHeader\u0012\u0017\n\u000fnumSitesWritten\u0018\u0001 \u0001(\u0010\"r\n\u001cHDPLPlaceDBSiteContentHeader\u0012\u0011\n\tsignature\u0018\u0001 \u0001(\u000f\u0012\u0016\n\u000enextSiteOffset\u0018\u0002 \u0001(\u0010\u0012\u0010\n\bsiteName\u0018\u0003 \u0001(\f\u0012\u0015\n\rsiteTypeCatId\u0018\u0004 \u0001(\u0007\"w\n\"HDPLPlaceSiteContentsInstTermProto\u0012\u0012\n\ninstNameId\u0018\u0001 \u0001(\r\u0012\u0018\n\u0010libCellTypeCatId\u0018\u0002 \u0001(\r\u0012\u0014\n\finstTermName\u0018\u0003 \u0001(\f\u0012\r\n\u0005fixed\u0018\u0004 \u0003(\b\"w\n\u001eHDPLPlaceSiteContentsInstProto\u0012\u0012\n\ninstNameId\u0018\u0001 \u0001(\r\u0012\u0018\n\u0010libCellTypeCatId\u0018\u0002 \u0001(\r\u0012\u0011\n\tsiteFixed\u0018\u0003 \u0001(\b\u0012\u0014\n\felementFixed\u0018\u0004 \u0001(\b\"q\n HDPLPlaceSiteContentsCfgPipProto\u0012\u0014\n\felementCatId\u0018\u0001 \u0001(\r\u0012\u0014\n\ffromPinCatId\u0018\u0002 \u0001(\r\u0012\u0012\n\ntoPinCatId\u0018\u0003 \u0001(\r\u0012\r\n\u0005state\u0018\u0004 \u0001(\r\"m\n\u0016HDPLPlaceTerminalProto\u0012\u0014\n\fterminalName\u0018\u0001 \u0001(\f\u0012\u0014\n\felementCatId\u0018\u0002 \u0001(\r\u0012\u0011\n\tsiteFixed\u0018\u0003 \u0001(\b\u0012\u0014\n\felementFixed\u0018\u0004 \u0001(\b\"\u009c\u0001\n\u0016HDPLPlaceBlockLocProto\u0012\u0010\n\bsiteName\u0018\u0001 \u0001(\f\u0012\u0015\n\rsiteTypeCatId\u0018\u0002 \u0001(\r\u0012\u0014\n\felementCatId\u0018\u0003 \u0001(\r\u0012\u001a\n\u000bnullElement\u0018\u0004 \u0001(\b:\u0005false\u0012\u0011\n\tsiteFixed\u0018\u0005 \u0001(\b\u0012\u0014\n\felementFixed\u0018\u0006 \u0001(\b\"1\n\u001dHDPLPlaceManualSiteRouteProto\u0012\u0010\n\bsiteName\u0018\u0001 \u0001(\fB\u001c\n\u001acom.xilinx.rapidwright.dcp"};
      Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
         public final ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor descriptor) {
            PlaceDbProto.fileDescriptor = descriptor;
            return null;
         }
      };
      Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
      placeDbHeaderDescriptor = fileDescriptor.getMessageTypes().get(0);
      placeDbHeaderFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(placeDbHeaderDescriptor, new String[]{"MagicTag", "Header", "Version", "UseRawSiteNames"});
      sitesHeaderDescriptor = fileDescriptor.getMessageTypes().get(1);
      sitesHeaderFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(sitesHeaderDescriptor, new String[]{"NumSitesWritten"});
      siteContentHeaderDescriptor = fileDescriptor.getMessageTypes().get(2);
      siteContentHeaderFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(siteContentHeaderDescriptor, new String[]{"Signature", "NextSiteOffset", "SiteName", "SiteTypeCatId"});
      instTermProtoDescriptor = fileDescriptor.getMessageTypes().get(3);
      instTermProtoFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(instTermProtoDescriptor, new String[]{"InstNameId", "LibCellTypeCatId", "InstTermName", "Fixed"});
      instProtoDescriptor = fileDescriptor.getMessageTypes().get(4);
      instProtoFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(instProtoDescriptor, new String[]{"InstNameId", "LibCellTypeCatId", "SiteFixed", "ElementFixed"});
      cfgPipProtoDescriptor = fileDescriptor.getMessageTypes().get(5);
      cfgPipProtoFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(cfgPipProtoDescriptor, new String[]{"ElementCatId", "FromPinCatId", "ToPinCatId", "State"});
      terminalProtoDescriptor = fileDescriptor.getMessageTypes().get(6);
      terminalProtoFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(terminalProtoDescriptor, new String[]{"TerminalName", "ElementCatId", "SiteFixed", "ElementFixed"});
      blockLocProtoDescriptor = fileDescriptor.getMessageTypes().get(7);
      blockLocProtoFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(blockLocProtoDescriptor, new String[]{"SiteName", "SiteTypeCatId", "ElementCatId", "NullElement", "SiteFixed", "ElementFixed"});
      manualSiteRouteProtoDescriptor = fileDescriptor.getMessageTypes().get(8);
      manualSiteRouteProtoFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(manualSiteRouteProtoDescriptor, new String[]{"SiteName"});
   }

   public static final class ManualSiteRouteProto extends GeneratedMessageV3 implements PlaceDbProto.ManualSiteRouteProtoOrBuilder {
      private int bitField0;
      private ByteString siteName;
      private byte memoizedIsInitialized;
      private static final PlaceDbProto.ManualSiteRouteProto defaultInstance = new PlaceDbProto.ManualSiteRouteProto();
      public static final Parser<PlaceDbProto.ManualSiteRouteProto> PARSER;

      private ManualSiteRouteProto(GeneratedMessageV3.Builder<?> builder) {
         super(builder);
         this.memoizedIsInitialized = -1;
      }

      private ManualSiteRouteProto() {
         this.memoizedIsInitialized = -1;
         this.siteName = ByteString.EMPTY;
      }

      public final UnknownFieldSet getUnknownFields() {
         return this.unknownFields;
      }

      private ManualSiteRouteProto(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         this();
         boolean done = false;
         UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();

         try {
            while(!done) {
               int tag = input.readTag();
               switch(tag) {
               case 0:
                  done = true;
                  break;
               case 10:
                  this.bitField0 |= 1;
                  this.siteName = input.readBytes();
                  break;
               default:
                  if (!this.parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                     done = true;
                  }
               }
            }
         } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(this);
         } catch (IOException e) {
            throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
         } finally {
            this.unknownFields = unknownFieldsBuilder.build();
            this.makeExtensionsImmutable();
         }

      }

      protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
         return PlaceDbProto.manualSiteRouteProtoFieldAccessorTable.ensureFieldAccessorsInitialized(PlaceDbProto.ManualSiteRouteProto.class, PlaceDbProto.ManualSiteRouteProto.Builder.class);
      }

      public final boolean hasSiteName() {
         return (this.bitField0 & 1) == 1;
      }

      public final ByteString getSiteName() {
         return this.siteName;
      }

      public final boolean isInitialized() {
         byte isInitialized = this.memoizedIsInitialized;
         if (isInitialized == 1) {
            return true;
         } else if (isInitialized == 0) {
            return false;
         } else {
            this.memoizedIsInitialized = 1;
            return true;
         }
      }

      public final void writeTo(CodedOutputStream output) throws IOException {
         if ((this.bitField0 & 1) == 1) {
            output.writeBytes(1, this.siteName);
         }

         this.unknownFields.writeTo(output);
      }

      public final int getSerializedSize() {
         int size = this.memoizedSize;
         if (size != -1) {
            return size;
         } else {
            size = 0;
            if ((this.bitField0 & 1) == 1) {
               size += CodedOutputStream.computeBytesSize(1, this.siteName);
            }

            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
         }
      }

      public final boolean equals(Object obj) {
         if (obj == this) {
            return true;
         } else if (!(obj instanceof PlaceDbProto.ManualSiteRouteProto)) {
            return super.equals(obj);
         } else {
            PlaceDbProto.ManualSiteRouteProto other = (PlaceDbProto.ManualSiteRouteProto)obj;
            boolean result = this.hasSiteName() == other.hasSiteName();
            if (this.hasSiteName()) {
               result = result && this.getSiteName().equals(other.getSiteName());
            }

            result = result && this.unknownFields.equals(other.unknownFields);
            return result;
         }
      }

      public final int hashCode() {
         int hash = this.memoizedHashCode;
         if (hash != 0) {
            return hash;
         } else {
            hash = 779 + PlaceDbProto.manualSiteRouteProtoDescriptor.hashCode();
            if (this.hasSiteName()) {
               hash = (37 * hash + 1) * 53 + this.getSiteName().hashCode();
            }

            hash = 29 * hash + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
         }
      }

      public static PlaceDbProto.ManualSiteRouteProto.Builder newBuilder() {
         return defaultInstance.toBuilderInternal();
      }

      private PlaceDbProto.ManualSiteRouteProto.Builder toBuilderInternal() {
         return this == defaultInstance ? new PlaceDbProto.ManualSiteRouteProto.Builder() : (new PlaceDbProto.ManualSiteRouteProto.Builder()).mergeFrom(this);
      }

      public static PlaceDbProto.ManualSiteRouteProto getDefaultInstance() {
         return defaultInstance;
      }

      public final Parser<PlaceDbProto.ManualSiteRouteProto> getParserForType() {
         return PARSER;
      }

      protected final PlaceDbProto.ManualSiteRouteProto.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
         return new PlaceDbProto.ManualSiteRouteProto.Builder(parent);
      }

      public final PlaceDbProto.ManualSiteRouteProto.Builder newBuilderForType() {
         return defaultInstance.toBuilderInternal();
      }

      public final PlaceDbProto.ManualSiteRouteProto.Builder toBuilder() {
         return this.toBuilderInternal();
      }

      public final PlaceDbProto.ManualSiteRouteProto getDefaultInstanceForType() {
         return defaultInstance;
      }

      static {
         PARSER = new AbstractParser<PlaceDbProto.ManualSiteRouteProto>() {
            public final PlaceDbProto.ManualSiteRouteProto parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
               return new PlaceDbProto.ManualSiteRouteProto(input, extensionRegistry);
            }
         };
      }

      public static final class Builder extends GeneratedMessageV3.Builder<PlaceDbProto.ManualSiteRouteProto.Builder> implements PlaceDbProto.ManualSiteRouteProtoOrBuilder {
         private int bitField0;
         private ByteString siteName;

         protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return PlaceDbProto.manualSiteRouteProtoFieldAccessorTable.ensureFieldAccessorsInitialized(PlaceDbProto.ManualSiteRouteProto.class, PlaceDbProto.ManualSiteRouteProto.Builder.class);
         }

         private Builder() {
            this.siteName = ByteString.EMPTY;
            boolean useFieldBuilders = PlaceDbProto.ManualSiteRouteProto.alwaysUseFieldBuilders;
         }

         private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            this.siteName = ByteString.EMPTY;
            boolean useFieldBuilders = PlaceDbProto.ManualSiteRouteProto.alwaysUseFieldBuilders;
         }

         private PlaceDbProto.ManualSiteRouteProto.Builder clearAll() {
            super.clear();
            this.siteName = ByteString.EMPTY;
            this.bitField0 &= -2;
            return this;
         }

         public final PlaceDbProto.ManualSiteRouteProto.Builder clear() {
            return this.clearAll();
         }

         public final Descriptors.Descriptor getDescriptorForType() {
            return PlaceDbProto.manualSiteRouteProtoDescriptor;
         }

         public final PlaceDbProto.ManualSiteRouteProto getDefaultInstanceForType() {
            return PlaceDbProto.ManualSiteRouteProto.getDefaultInstance();
         }

         public final PlaceDbProto.ManualSiteRouteProto build() {
            PlaceDbProto.ManualSiteRouteProto result = this.buildInternal();
            if (!result.isInitialized()) {
               throw newUninitializedMessageException(result);
            } else {
               return result;
            }
         }

         public final PlaceDbProto.ManualSiteRouteProto buildPartial() {
            return this.buildInternal();
         }

         private PlaceDbProto.ManualSiteRouteProto buildInternal() {
            PlaceDbProto.ManualSiteRouteProto result = new PlaceDbProto.ManualSiteRouteProto(this);
            int fromBitField0 = this.bitField0;
            int toBitField0 = 0;
            if ((fromBitField0 & 1) == 1) {
               toBitField0 = 0 | 1;
            }

            result.siteName = this.siteName;
            result.bitField0 = toBitField0;
            this.onBuilt();
            return result;
         }

         public final PlaceDbProto.ManualSiteRouteProto.Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return super.setField(field, value);
         }

         public final PlaceDbProto.ManualSiteRouteProto.Builder clearField(Descriptors.FieldDescriptor field) {
            return super.clearField(field);
         }

         public final PlaceDbProto.ManualSiteRouteProto.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
         }

         public final PlaceDbProto.ManualSiteRouteProto.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return super.setRepeatedField(field, index, value);
         }

         public final PlaceDbProto.ManualSiteRouteProto.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
         }

         public final PlaceDbProto.ManualSiteRouteProto.Builder mergeFrom(Message other) {
            if (other instanceof PlaceDbProto.ManualSiteRouteProto) {
               return this.mergeFrom((PlaceDbProto.ManualSiteRouteProto)other);
            } else {
               super.mergeFrom(other);
               return this;
            }
         }

         public final PlaceDbProto.ManualSiteRouteProto.Builder mergeFrom(PlaceDbProto.ManualSiteRouteProto other) {
            if (other == PlaceDbProto.ManualSiteRouteProto.getDefaultInstance()) {
               return this;
            } else {
               if (other.hasSiteName()) {
                  this.setSiteName(other.getSiteName());
               }

               this.mergeUnknownFields(other.unknownFields);
               this.onChanged();
               return this;
            }
         }

         public final boolean isInitialized() {
            return true;
         }

         public final PlaceDbProto.ManualSiteRouteProto.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            PlaceDbProto.ManualSiteRouteProto parsedMessage = null;

            try {
               parsedMessage = PlaceDbProto.ManualSiteRouteProto.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
               parsedMessage = (PlaceDbProto.ManualSiteRouteProto)e.getUnfinishedMessage();
               throw e.unwrapIOException();
            } finally {
               if (parsedMessage != null) {
                  this.mergeFrom(parsedMessage);
               }

            }

            return this;
         }

         public final PlaceDbProto.ManualSiteRouteProto.Builder setSiteName(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.bitField0 |= 1;
               this.siteName = value;
               this.onChanged();
               return this;
            }
         }

         public final PlaceDbProto.ManualSiteRouteProto.Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
            return super.setUnknownFields(unknownFieldSet);
         }

         public final PlaceDbProto.ManualSiteRouteProto.Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
            return super.mergeUnknownFields(unknownFieldSet);
         }
      }
   }

   public interface ManualSiteRouteProtoOrBuilder extends MessageOrBuilder {
   }

   public static final class BlockLocProto extends GeneratedMessageV3 implements PlaceDbProto.BlockLocProtoOrBuilder {
      private int bitField0;
      private ByteString siteName;
      private int siteTypeCatId;
      private int elementCatId;
      private boolean nullElement;
      private boolean siteFixed;
      private boolean elementFixed;
      private byte memoizedIsInitialized;
      private static final PlaceDbProto.BlockLocProto defaultInstance = new PlaceDbProto.BlockLocProto();
      public static final Parser<PlaceDbProto.BlockLocProto> PARSER;

      private BlockLocProto(GeneratedMessageV3.Builder<?> builder) {
         super(builder);
         this.memoizedIsInitialized = -1;
      }

      private BlockLocProto() {
         this.memoizedIsInitialized = -1;
         this.siteName = ByteString.EMPTY;
         this.siteTypeCatId = 0;
         this.elementCatId = 0;
         this.nullElement = false;
         this.siteFixed = false;
         this.elementFixed = false;
      }

      public final UnknownFieldSet getUnknownFields() {
         return this.unknownFields;
      }

      private BlockLocProto(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         this();
         boolean done = false;
         UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();

         try {
            while(!done) {
               int tag = input.readTag();
               switch(tag) {
               case 0:
                  done = true;
                  break;
               case 10:
                  this.bitField0 |= 1;
                  this.siteName = input.readBytes();
                  break;
               case 16:
                  this.bitField0 |= 2;
                  this.siteTypeCatId = input.readUInt32();
                  break;
               case 24:
                  this.bitField0 |= 4;
                  this.elementCatId = input.readUInt32();
                  break;
               case 32:
                  this.bitField0 |= 8;
                  this.nullElement = input.readBool();
                  break;
               case 40:
                  this.bitField0 |= 16;
                  this.siteFixed = input.readBool();
                  break;
               case 48:
                  this.bitField0 |= 32;
                  this.elementFixed = input.readBool();
                  break;
               default:
                  if (!this.parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                     done = true;
                  }
               }
            }
         } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(this);
         } catch (IOException e) {
            throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
         } finally {
            this.unknownFields = unknownFieldsBuilder.build();
            this.makeExtensionsImmutable();
         }

      }

      protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
         return PlaceDbProto.blockLocProtoFieldAccessorTable.ensureFieldAccessorsInitialized(PlaceDbProto.BlockLocProto.class, PlaceDbProto.BlockLocProto.Builder.class);
      }

      public final boolean hasSiteName() {
         return (this.bitField0 & 1) == 1;
      }

      public final ByteString getSiteName() {
         return this.siteName;
      }

      public final boolean hasSiteTypeCatId() {
         return (this.bitField0 & 2) == 2;
      }

      public final int getSiteTypeCatId() {
         return this.siteTypeCatId;
      }

      public final boolean hasElementCatId() {
         return (this.bitField0 & 4) == 4;
      }

      public final int getElementCatId() {
         return this.elementCatId;
      }

      public final boolean hasNullElement() {
         return (this.bitField0 & 8) == 8;
      }

      public final boolean getNullElement() {
         return this.nullElement;
      }

      public final boolean hasSiteFixed() {
         return (this.bitField0 & 16) == 16;
      }

      public final boolean getSiteFixed() {
         return this.siteFixed;
      }

      public final boolean hasElementFixed() {
         return (this.bitField0 & 32) == 32;
      }

      public final boolean getElementFixed() {
         return this.elementFixed;
      }

      public final boolean isInitialized() {
         byte isInitialized = this.memoizedIsInitialized;
         if (isInitialized == 1) {
            return true;
         } else if (isInitialized == 0) {
            return false;
         } else {
            this.memoizedIsInitialized = 1;
            return true;
         }
      }

      public final void writeTo(CodedOutputStream output) throws IOException {
         if ((this.bitField0 & 1) == 1) {
            output.writeBytes(1, this.siteName);
         }

         if ((this.bitField0 & 2) == 2) {
            output.writeUInt32(2, this.siteTypeCatId);
         }

         if ((this.bitField0 & 4) == 4) {
            output.writeUInt32(3, this.elementCatId);
         }

         if ((this.bitField0 & 8) == 8) {
            output.writeBool(4, this.nullElement);
         }

         if ((this.bitField0 & 16) == 16) {
            output.writeBool(5, this.siteFixed);
         }

         if ((this.bitField0 & 32) == 32) {
            output.writeBool(6, this.elementFixed);
         }

         this.unknownFields.writeTo(output);
      }

      public final int getSerializedSize() {
         int size = this.memoizedSize;
         if (size != -1) {
            return size;
         } else {
            size = 0;
            if ((this.bitField0 & 1) == 1) {
               size += CodedOutputStream.computeBytesSize(1, this.siteName);
            }

            if ((this.bitField0 & 2) == 2) {
               size += CodedOutputStream.computeUInt32Size(2, this.siteTypeCatId);
            }

            if ((this.bitField0 & 4) == 4) {
               size += CodedOutputStream.computeUInt32Size(3, this.elementCatId);
            }

            if ((this.bitField0 & 8) == 8) {
               size += CodedOutputStream.computeBoolSize(4, this.nullElement);
            }

            if ((this.bitField0 & 16) == 16) {
               size += CodedOutputStream.computeBoolSize(5, this.siteFixed);
            }

            if ((this.bitField0 & 32) == 32) {
               size += CodedOutputStream.computeBoolSize(6, this.elementFixed);
            }

            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
         }
      }

      public final boolean equals(Object obj) {
         if (obj == this) {
            return true;
         } else if (!(obj instanceof PlaceDbProto.BlockLocProto)) {
            return super.equals(obj);
         } else {
            PlaceDbProto.BlockLocProto other = (PlaceDbProto.BlockLocProto)obj;
            boolean result = this.hasSiteName() == other.hasSiteName();
            if (this.hasSiteName()) {
               result = result && this.getSiteName().equals(other.getSiteName());
            }

            result = result && this.hasSiteTypeCatId() == other.hasSiteTypeCatId();
            if (this.hasSiteTypeCatId()) {
               result = result && this.getSiteTypeCatId() == other.getSiteTypeCatId();
            }

            result = result && this.hasElementCatId() == other.hasElementCatId();
            if (this.hasElementCatId()) {
               result = result && this.getElementCatId() == other.getElementCatId();
            }

            result = result && this.hasNullElement() == other.hasNullElement();
            if (this.hasNullElement()) {
               result = result && this.getNullElement() == other.getNullElement();
            }

            result = result && this.hasSiteFixed() == other.hasSiteFixed();
            if (this.hasSiteFixed()) {
               result = result && this.getSiteFixed() == other.getSiteFixed();
            }

            result = result && this.hasElementFixed() == other.hasElementFixed();
            if (this.hasElementFixed()) {
               result = result && this.getElementFixed() == other.getElementFixed();
            }

            result = result && this.unknownFields.equals(other.unknownFields);
            return result;
         }
      }

      public final int hashCode() {
         int hash = this.memoizedHashCode;
         if (hash != 0) {
            return hash;
         } else {
            hash = 779 + PlaceDbProto.blockLocProtoDescriptor.hashCode();
            if (this.hasSiteName()) {
               hash = (37 * hash + 1) * 53 + this.getSiteName().hashCode();
            }

            if (this.hasSiteTypeCatId()) {
               hash = (37 * hash + 2) * 53 + this.getSiteTypeCatId();
            }

            if (this.hasElementCatId()) {
               hash = (37 * hash + 3) * 53 + this.getElementCatId();
            }

            if (this.hasNullElement()) {
               hash = (37 * hash + 4) * 53 + Internal.hashBoolean(this.getNullElement());
            }

            if (this.hasSiteFixed()) {
               hash = (37 * hash + 5) * 53 + Internal.hashBoolean(this.getSiteFixed());
            }

            if (this.hasElementFixed()) {
               hash = (37 * hash + 6) * 53 + Internal.hashBoolean(this.getElementFixed());
            }

            hash = 29 * hash + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
         }
      }

      public static PlaceDbProto.BlockLocProto.Builder newBuilder() {
         return defaultInstance.toBuilderInternal();
      }

      private PlaceDbProto.BlockLocProto.Builder toBuilderInternal() {
         return this == defaultInstance ? new PlaceDbProto.BlockLocProto.Builder() : (new PlaceDbProto.BlockLocProto.Builder()).mergeFrom(this);
      }

      public static PlaceDbProto.BlockLocProto getDefaultInstance() {
         return defaultInstance;
      }

      public final Parser<PlaceDbProto.BlockLocProto> getParserForType() {
         return PARSER;
      }

      protected final PlaceDbProto.BlockLocProto.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
         return new PlaceDbProto.BlockLocProto.Builder(parent);
      }

      public final PlaceDbProto.BlockLocProto.Builder newBuilderForType() {
         return defaultInstance.toBuilderInternal();
      }

      public final PlaceDbProto.BlockLocProto.Builder toBuilder() {
         return this.toBuilderInternal();
      }

      public final PlaceDbProto.BlockLocProto getDefaultInstanceForType() {
         return defaultInstance;
      }

      static {
         PARSER = new AbstractParser<PlaceDbProto.BlockLocProto>() {
            public final PlaceDbProto.BlockLocProto parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
               return new PlaceDbProto.BlockLocProto(input, extensionRegistry);
            }
         };
      }

      public static final class Builder extends GeneratedMessageV3.Builder<PlaceDbProto.BlockLocProto.Builder> implements PlaceDbProto.BlockLocProtoOrBuilder {
         private int bitField0;
         private ByteString siteName;
         private int siteTypeCatId;
         private int elementCatId;
         private boolean nullElement;
         private boolean siteFixed;
         private boolean elementFixed;

         protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return PlaceDbProto.blockLocProtoFieldAccessorTable.ensureFieldAccessorsInitialized(PlaceDbProto.BlockLocProto.class, PlaceDbProto.BlockLocProto.Builder.class);
         }

         private Builder() {
            this.siteName = ByteString.EMPTY;
            boolean useFieldBuilders = PlaceDbProto.BlockLocProto.alwaysUseFieldBuilders;
         }

         private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            this.siteName = ByteString.EMPTY;
            boolean useFieldBuilders = PlaceDbProto.BlockLocProto.alwaysUseFieldBuilders;
         }

         public final PlaceDbProto.BlockLocProto.Builder clear() {
            super.clear();
            this.siteName = ByteString.EMPTY;
            this.bitField0 &= -2;
            this.siteTypeCatId = 0;
            this.bitField0 &= -3;
            this.elementCatId = 0;
            this.bitField0 &= -5;
            this.nullElement = false;
            this.bitField0 &= -9;
            this.siteFixed = false;
            this.bitField0 &= -17;
            this.elementFixed = false;
            this.bitField0 &= -33;
            return this;
         }

         public final Descriptors.Descriptor getDescriptorForType() {
            return PlaceDbProto.blockLocProtoDescriptor;
         }

         public final PlaceDbProto.BlockLocProto getDefaultInstanceForType() {
            return PlaceDbProto.BlockLocProto.getDefaultInstance();
         }

         public final PlaceDbProto.BlockLocProto build() {
            PlaceDbProto.BlockLocProto result = this.buildInternal();
            if (!result.isInitialized()) {
               throw newUninitializedMessageException(result);
            } else {
               return result;
            }
         }

         public final PlaceDbProto.BlockLocProto buildPartial() {
            return this.buildInternal();
         }

         private PlaceDbProto.BlockLocProto buildInternal() {
            PlaceDbProto.BlockLocProto result = new PlaceDbProto.BlockLocProto(this);
            int fromBitField0 = this.bitField0;
            int toBitField0 = 0;
            if ((fromBitField0 & 1) == 1) {
               toBitField0 = 0 | 1;
            }

            result.siteName = this.siteName;
            if ((fromBitField0 & 2) == 2) {
               toBitField0 |= 2;
            }

            result.siteTypeCatId = this.siteTypeCatId;
            if ((fromBitField0 & 4) == 4) {
               toBitField0 |= 4;
            }

            result.elementCatId = this.elementCatId;
            if ((fromBitField0 & 8) == 8) {
               toBitField0 |= 8;
            }

            result.nullElement = this.nullElement;
            if ((fromBitField0 & 16) == 16) {
               toBitField0 |= 16;
            }

            result.siteFixed = this.siteFixed;
            if ((fromBitField0 & 32) == 32) {
               toBitField0 |= 32;
            }

            result.elementFixed = this.elementFixed;
            result.bitField0 = toBitField0;
            this.onBuilt();
            return result;
         }

         public final PlaceDbProto.BlockLocProto.Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return super.setField(field, value);
         }

         public final PlaceDbProto.BlockLocProto.Builder clearField(Descriptors.FieldDescriptor field) {
            return super.clearField(field);
         }

         public final PlaceDbProto.BlockLocProto.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
         }

         public final PlaceDbProto.BlockLocProto.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return super.setRepeatedField(field, index, value);
         }

         public final PlaceDbProto.BlockLocProto.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
         }

         public final PlaceDbProto.BlockLocProto.Builder mergeFrom(Message other) {
            if (other instanceof PlaceDbProto.BlockLocProto) {
               return this.mergeFrom((PlaceDbProto.BlockLocProto)other);
            } else {
               super.mergeFrom(other);
               return this;
            }
         }

         public final PlaceDbProto.BlockLocProto.Builder mergeFrom(PlaceDbProto.BlockLocProto other) {
            if (other == PlaceDbProto.BlockLocProto.getDefaultInstance()) {
               return this;
            } else {
               if (other.hasSiteName()) {
                  this.setSiteName(other.getSiteName());
               }

               if (other.hasSiteTypeCatId()) {
                  this.setSiteTypeCatId(other.getSiteTypeCatId());
               }

               if (other.hasElementCatId()) {
                  this.setElementCatId(other.getElementCatId());
               }

               if (other.hasNullElement()) {
                  this.setNullElement(other.getNullElement());
               }

               if (other.hasSiteFixed()) {
                  this.setSiteFixed(other.getSiteFixed());
               }

               if (other.hasElementFixed()) {
                  this.setElementFixed(other.getElementFixed());
               }

               this.mergeUnknownFields(other.unknownFields);
               this.onChanged();
               return this;
            }
         }

         public final boolean isInitialized() {
            return true;
         }

         public final PlaceDbProto.BlockLocProto.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            PlaceDbProto.BlockLocProto parsedMessage = null;

            try {
               parsedMessage = PlaceDbProto.BlockLocProto.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
               parsedMessage = (PlaceDbProto.BlockLocProto)e.getUnfinishedMessage();
               throw e.unwrapIOException();
            } finally {
               if (parsedMessage != null) {
                  this.mergeFrom(parsedMessage);
               }

            }

            return this;
         }

         public final PlaceDbProto.BlockLocProto.Builder setSiteName(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.bitField0 |= 1;
               this.siteName = value;
               this.onChanged();
               return this;
            }
         }

         public final PlaceDbProto.BlockLocProto.Builder setSiteTypeCatId(int value) {
            this.bitField0 |= 2;
            this.siteTypeCatId = value;
            this.onChanged();
            return this;
         }

         public final PlaceDbProto.BlockLocProto.Builder setElementCatId(int value) {
            this.bitField0 |= 4;
            this.elementCatId = value;
            this.onChanged();
            return this;
         }

         public final PlaceDbProto.BlockLocProto.Builder setNullElement(boolean value) {
            this.bitField0 |= 8;
            this.nullElement = value;
            this.onChanged();
            return this;
         }

         public final PlaceDbProto.BlockLocProto.Builder setSiteFixed(boolean value) {
            this.bitField0 |= 16;
            this.siteFixed = value;
            this.onChanged();
            return this;
         }

         public final PlaceDbProto.BlockLocProto.Builder setElementFixed(boolean value) {
            this.bitField0 |= 32;
            this.elementFixed = value;
            this.onChanged();
            return this;
         }

         public final PlaceDbProto.BlockLocProto.Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
            return super.setUnknownFields(unknownFieldSet);
         }

         public final PlaceDbProto.BlockLocProto.Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
            return super.mergeUnknownFields(unknownFieldSet);
         }
      }
   }

   public interface BlockLocProtoOrBuilder extends MessageOrBuilder {
   }

   public static final class TerminalProto extends GeneratedMessageV3 implements PlaceDbProto.TerminalProtoOrBuilder {
      private int bitField0;
      private ByteString terminalName;
      private int elementCatId;
      private boolean siteFixed;
      private boolean elementFixed;
      private byte memoizedIsInitialized;
      private static final PlaceDbProto.TerminalProto defaultInstance = new PlaceDbProto.TerminalProto();
      public static final Parser<PlaceDbProto.TerminalProto> PARSER;

      private TerminalProto(GeneratedMessageV3.Builder<?> builder) {
         super(builder);
         this.memoizedIsInitialized = -1;
      }

      private TerminalProto() {
         this.memoizedIsInitialized = -1;
         this.terminalName = ByteString.EMPTY;
         this.elementCatId = 0;
         this.siteFixed = false;
         this.elementFixed = false;
      }

      public final UnknownFieldSet getUnknownFields() {
         return this.unknownFields;
      }

      private TerminalProto(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         this();
         boolean done = false;
         UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();

         try {
            while(!done) {
               int tag = input.readTag();
               switch(tag) {
               case 0:
                  done = true;
                  break;
               case 10:
                  this.bitField0 |= 1;
                  this.terminalName = input.readBytes();
                  break;
               case 16:
                  this.bitField0 |= 2;
                  this.elementCatId = input.readUInt32();
                  break;
               case 24:
                  this.bitField0 |= 4;
                  this.siteFixed = input.readBool();
                  break;
               case 32:
                  this.bitField0 |= 8;
                  this.elementFixed = input.readBool();
                  break;
               default:
                  if (!this.parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                     done = true;
                  }
               }
            }
         } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(this);
         } catch (IOException e) {
            throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
         } finally {
            this.unknownFields = unknownFieldsBuilder.build();
            this.makeExtensionsImmutable();
         }

      }

      protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
         return PlaceDbProto.terminalProtoFieldAccessorTable.ensureFieldAccessorsInitialized(PlaceDbProto.TerminalProto.class, PlaceDbProto.TerminalProto.Builder.class);
      }

      public final boolean hasTerminalName() {
         return (this.bitField0 & 1) == 1;
      }

      public final ByteString getTerminalName() {
         return this.terminalName;
      }

      public final boolean hasElementCatId() {
         return (this.bitField0 & 2) == 2;
      }

      public final int getElementCatId() {
         return this.elementCatId;
      }

      public final boolean hasSiteFixed() {
         return (this.bitField0 & 4) == 4;
      }

      public final boolean getSiteFixed() {
         return this.siteFixed;
      }

      public final boolean hasElementFixed() {
         return (this.bitField0 & 8) == 8;
      }

      public final boolean getElementFixed() {
         return this.elementFixed;
      }

      public final boolean isInitialized() {
         byte isInitialized = this.memoizedIsInitialized;
         if (isInitialized == 1) {
            return true;
         } else if (isInitialized == 0) {
            return false;
         } else {
            this.memoizedIsInitialized = 1;
            return true;
         }
      }

      public final void writeTo(CodedOutputStream output) throws IOException {
         if ((this.bitField0 & 1) == 1) {
            output.writeBytes(1, this.terminalName);
         }

         if ((this.bitField0 & 2) == 2) {
            output.writeUInt32(2, this.elementCatId);
         }

         if ((this.bitField0 & 4) == 4) {
            output.writeBool(3, this.siteFixed);
         }

         if ((this.bitField0 & 8) == 8) {
            output.writeBool(4, this.elementFixed);
         }

         this.unknownFields.writeTo(output);
      }

      public final int getSerializedSize() {
         int size = this.memoizedSize;
         if (size != -1) {
            return size;
         } else {
            size = 0;
            if ((this.bitField0 & 1) == 1) {
               size += CodedOutputStream.computeBytesSize(1, this.terminalName);
            }

            if ((this.bitField0 & 2) == 2) {
               size += CodedOutputStream.computeUInt32Size(2, this.elementCatId);
            }

            if ((this.bitField0 & 4) == 4) {
               size += CodedOutputStream.computeBoolSize(3, this.siteFixed);
            }

            if ((this.bitField0 & 8) == 8) {
               size += CodedOutputStream.computeBoolSize(4, this.elementFixed);
            }

            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
         }
      }

      public final boolean equals(Object obj) {
         if (obj == this) {
            return true;
         } else if (!(obj instanceof PlaceDbProto.TerminalProto)) {
            return super.equals(obj);
         } else {
            PlaceDbProto.TerminalProto other = (PlaceDbProto.TerminalProto)obj;
            boolean result = this.hasTerminalName() == other.hasTerminalName();
            if (this.hasTerminalName()) {
               result = result && this.getTerminalName().equals(other.getTerminalName());
            }

            result = result && this.hasElementCatId() == other.hasElementCatId();
            if (this.hasElementCatId()) {
               result = result && this.getElementCatId() == other.getElementCatId();
            }

            result = result && this.hasSiteFixed() == other.hasSiteFixed();
            if (this.hasSiteFixed()) {
               result = result && this.getSiteFixed() == other.getSiteFixed();
            }

            result = result && this.hasElementFixed() == other.hasElementFixed();
            if (this.hasElementFixed()) {
               result = result && this.getElementFixed() == other.getElementFixed();
            }

            result = result && this.unknownFields.equals(other.unknownFields);
            return result;
         }
      }

      public final int hashCode() {
         int hash = this.memoizedHashCode;
         if (hash != 0) {
            return hash;
         } else {
            hash = 779 + PlaceDbProto.terminalProtoDescriptor.hashCode();
            if (this.hasTerminalName()) {
               hash = (37 * hash + 1) * 53 + this.getTerminalName().hashCode();
            }

            if (this.hasElementCatId()) {
               hash = (37 * hash + 2) * 53 + this.getElementCatId();
            }

            if (this.hasSiteFixed()) {
               hash = (37 * hash + 3) * 53 + Internal.hashBoolean(this.getSiteFixed());
            }

            if (this.hasElementFixed()) {
               hash = (37 * hash + 4) * 53 + Internal.hashBoolean(this.getElementFixed());
            }

            hash = 29 * hash + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
         }
      }

      public static PlaceDbProto.TerminalProto.Builder newBuilder() {
         return defaultInstance.toBuilderInternal();
      }

      private PlaceDbProto.TerminalProto.Builder toBuilderInternal() {
         return this == defaultInstance ? new PlaceDbProto.TerminalProto.Builder() : (new PlaceDbProto.TerminalProto.Builder()).mergeFrom(this);
      }

      public static PlaceDbProto.TerminalProto getDefaultInstance() {
         return defaultInstance;
      }

      public final Parser<PlaceDbProto.TerminalProto> getParserForType() {
         return PARSER;
      }

      protected final PlaceDbProto.TerminalProto.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
         return new PlaceDbProto.TerminalProto.Builder(parent);
      }

      public final PlaceDbProto.TerminalProto.Builder newBuilderForType() {
         return defaultInstance.toBuilderInternal();
      }

      public final PlaceDbProto.TerminalProto.Builder toBuilder() {
         return this.toBuilderInternal();
      }

      public final PlaceDbProto.TerminalProto getDefaultInstanceForType() {
         return defaultInstance;
      }

      static {
         PARSER = new AbstractParser<PlaceDbProto.TerminalProto>() {
            public final PlaceDbProto.TerminalProto parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
               return new PlaceDbProto.TerminalProto(input, extensionRegistry);
            }
         };
      }

      public static final class Builder extends GeneratedMessageV3.Builder<PlaceDbProto.TerminalProto.Builder> implements PlaceDbProto.TerminalProtoOrBuilder {
         private int bitField0;
         private ByteString terminalName;
         private int elementCatId;
         private boolean siteFixed;
         private boolean elementFixed;

         protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return PlaceDbProto.terminalProtoFieldAccessorTable.ensureFieldAccessorsInitialized(PlaceDbProto.TerminalProto.class, PlaceDbProto.TerminalProto.Builder.class);
         }

         private Builder() {
            this.terminalName = ByteString.EMPTY;
            boolean useFieldBuilders = PlaceDbProto.TerminalProto.alwaysUseFieldBuilders;
         }

         private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            this.terminalName = ByteString.EMPTY;
            boolean useFieldBuilders = PlaceDbProto.TerminalProto.alwaysUseFieldBuilders;
         }

         public final PlaceDbProto.TerminalProto.Builder clear() {
            super.clear();
            this.terminalName = ByteString.EMPTY;
            this.bitField0 &= -2;
            this.elementCatId = 0;
            this.bitField0 &= -3;
            this.siteFixed = false;
            this.bitField0 &= -5;
            this.elementFixed = false;
            this.bitField0 &= -9;
            return this;
         }

         public final Descriptors.Descriptor getDescriptorForType() {
            return PlaceDbProto.terminalProtoDescriptor;
         }

         public final PlaceDbProto.TerminalProto getDefaultInstanceForType() {
            return PlaceDbProto.TerminalProto.getDefaultInstance();
         }

         public final PlaceDbProto.TerminalProto build() {
            PlaceDbProto.TerminalProto result = this.buildInternal();
            if (!result.isInitialized()) {
               throw newUninitializedMessageException(result);
            } else {
               return result;
            }
         }

         public final PlaceDbProto.TerminalProto buildPartial() {
            return this.buildInternal();
         }

         private PlaceDbProto.TerminalProto buildInternal() {
            PlaceDbProto.TerminalProto result = new PlaceDbProto.TerminalProto(this);
            int fromBitField0 = this.bitField0;
            int toBitField0 = 0;
            if ((fromBitField0 & 1) == 1) {
               toBitField0 = 0 | 1;
            }

            result.terminalName = this.terminalName;
            if ((fromBitField0 & 2) == 2) {
               toBitField0 |= 2;
            }

            result.elementCatId = this.elementCatId;
            if ((fromBitField0 & 4) == 4) {
               toBitField0 |= 4;
            }

            result.siteFixed = this.siteFixed;
            if ((fromBitField0 & 8) == 8) {
               toBitField0 |= 8;
            }

            result.elementFixed = this.elementFixed;
            result.bitField0 = toBitField0;
            this.onBuilt();
            return result;
         }

         public final PlaceDbProto.TerminalProto.Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return super.setField(field, value);
         }

         public final PlaceDbProto.TerminalProto.Builder clearField(Descriptors.FieldDescriptor field) {
            return super.clearField(field);
         }

         public final PlaceDbProto.TerminalProto.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
         }

         public final PlaceDbProto.TerminalProto.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return super.setRepeatedField(field, index, value);
         }

         public final PlaceDbProto.TerminalProto.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
         }

         public final PlaceDbProto.TerminalProto.Builder mergeFrom(Message other) {
            if (other instanceof PlaceDbProto.TerminalProto) {
               return this.mergeFrom((PlaceDbProto.TerminalProto)other);
            } else {
               super.mergeFrom(other);
               return this;
            }
         }

         public final PlaceDbProto.TerminalProto.Builder mergeFrom(PlaceDbProto.TerminalProto other) {
            if (other == PlaceDbProto.TerminalProto.getDefaultInstance()) {
               return this;
            } else {
               if (other.hasTerminalName()) {
                  this.setTerminalName(other.getTerminalName());
               }

               if (other.hasElementCatId()) {
                  this.setElementCatId(other.getElementCatId());
               }

               if (other.hasSiteFixed()) {
                  this.setSiteFixed(other.getSiteFixed());
               }

               if (other.hasElementFixed()) {
                  this.setElementFixed(other.getElementFixed());
               }

               this.mergeUnknownFields(other.unknownFields);
               this.onChanged();
               return this;
            }
         }

         public final boolean isInitialized() {
            return true;
         }

         public final PlaceDbProto.TerminalProto.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            PlaceDbProto.TerminalProto parsedMessage = null;

            try {
               parsedMessage = PlaceDbProto.TerminalProto.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
               parsedMessage = (PlaceDbProto.TerminalProto)e.getUnfinishedMessage();
               throw e.unwrapIOException();
            } finally {
               if (parsedMessage != null) {
                  this.mergeFrom(parsedMessage);
               }

            }

            return this;
         }

         public final PlaceDbProto.TerminalProto.Builder setTerminalName(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.bitField0 |= 1;
               this.terminalName = value;
               this.onChanged();
               return this;
            }
         }

         public final PlaceDbProto.TerminalProto.Builder setElementCatId(int value) {
            this.bitField0 |= 2;
            this.elementCatId = value;
            this.onChanged();
            return this;
         }

         public final PlaceDbProto.TerminalProto.Builder setSiteFixed(boolean value) {
            this.bitField0 |= 4;
            this.siteFixed = value;
            this.onChanged();
            return this;
         }

         public final PlaceDbProto.TerminalProto.Builder setElementFixed(boolean value) {
            this.bitField0 |= 8;
            this.elementFixed = value;
            this.onChanged();
            return this;
         }

         public final PlaceDbProto.TerminalProto.Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
            return super.setUnknownFields(unknownFieldSet);
         }

         public final PlaceDbProto.TerminalProto.Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
            return super.mergeUnknownFields(unknownFieldSet);
         }
      }
   }

   public interface TerminalProtoOrBuilder extends MessageOrBuilder {
   }

   public static final class CfgPipProto extends GeneratedMessageV3 implements PlaceDbProto.CfgPipProtoOrBuilder {
      private int bitField0;
      private int elementCatId;
      private int fromPinCatId;
      private int toPinCatId;
      private int state;
      private byte memoizedIsInitialized;
      private static final PlaceDbProto.CfgPipProto defaultInstance = new PlaceDbProto.CfgPipProto();
      public static final Parser<PlaceDbProto.CfgPipProto> PARSER;

      private CfgPipProto(GeneratedMessageV3.Builder<?> builder) {
         super(builder);
         this.memoizedIsInitialized = -1;
      }

      private CfgPipProto() {
         this.memoizedIsInitialized = -1;
         this.elementCatId = 0;
         this.fromPinCatId = 0;
         this.toPinCatId = 0;
         this.state = 0;
      }

      public final UnknownFieldSet getUnknownFields() {
         return this.unknownFields;
      }

      private CfgPipProto(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         this();
         boolean done = false;
         UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();

         try {
            while(!done) {
               int tag = input.readTag();
               switch(tag) {
               case 0:
                  done = true;
                  break;
               case 8:
                  this.bitField0 |= 1;
                  this.elementCatId = input.readUInt32();
                  break;
               case 16:
                  this.bitField0 |= 2;
                  this.fromPinCatId = input.readUInt32();
                  break;
               case 24:
                  this.bitField0 |= 4;
                  this.toPinCatId = input.readUInt32();
                  break;
               case 32:
                  this.bitField0 |= 8;
                  this.state = input.readUInt32();
                  break;
               default:
                  if (!this.parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                     done = true;
                  }
               }
            }
         } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(this);
         } catch (IOException e) {
            throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
         } finally {
            this.unknownFields = unknownFieldsBuilder.build();
            this.makeExtensionsImmutable();
         }

      }

      protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
         return PlaceDbProto.cfgPipProtoFieldAccessorTable.ensureFieldAccessorsInitialized(PlaceDbProto.CfgPipProto.class, PlaceDbProto.CfgPipProto.Builder.class);
      }

      public final boolean hasElementCatId() {
         return (this.bitField0 & 1) == 1;
      }

      public final int getElementCatId() {
         return this.elementCatId;
      }

      public final boolean hasFromPinCatId() {
         return (this.bitField0 & 2) == 2;
      }

      public final int getFromPinCatId() {
         return this.fromPinCatId;
      }

      public final boolean hasToPinCatId() {
         return (this.bitField0 & 4) == 4;
      }

      public final int getToPinCatId() {
         return this.toPinCatId;
      }

      public final boolean hasState() {
         return (this.bitField0 & 8) == 8;
      }

      public final int getState() {
         return this.state;
      }

      public final boolean isInitialized() {
         byte isInitialized = this.memoizedIsInitialized;
         if (isInitialized == 1) {
            return true;
         } else if (isInitialized == 0) {
            return false;
         } else {
            this.memoizedIsInitialized = 1;
            return true;
         }
      }

      public final void writeTo(CodedOutputStream output) throws IOException {
         if ((this.bitField0 & 1) == 1) {
            output.writeUInt32(1, this.elementCatId);
         }

         if ((this.bitField0 & 2) == 2) {
            output.writeUInt32(2, this.fromPinCatId);
         }

         if ((this.bitField0 & 4) == 4) {
            output.writeUInt32(3, this.toPinCatId);
         }

         if ((this.bitField0 & 8) == 8) {
            output.writeUInt32(4, this.state);
         }

         this.unknownFields.writeTo(output);
      }

      public final int getSerializedSize() {
         int size = this.memoizedSize;
         if (size != -1) {
            return size;
         } else {
            size = 0;
            if ((this.bitField0 & 1) == 1) {
               size += CodedOutputStream.computeUInt32Size(1, this.elementCatId);
            }

            if ((this.bitField0 & 2) == 2) {
               size += CodedOutputStream.computeUInt32Size(2, this.fromPinCatId);
            }

            if ((this.bitField0 & 4) == 4) {
               size += CodedOutputStream.computeUInt32Size(3, this.toPinCatId);
            }

            if ((this.bitField0 & 8) == 8) {
               size += CodedOutputStream.computeUInt32Size(4, this.state);
            }

            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
         }
      }

      public final boolean equals(Object obj) {
         if (obj == this) {
            return true;
         } else if (!(obj instanceof PlaceDbProto.CfgPipProto)) {
            return super.equals(obj);
         } else {
            PlaceDbProto.CfgPipProto other = (PlaceDbProto.CfgPipProto)obj;
            boolean result = this.hasElementCatId() == other.hasElementCatId();
            if (this.hasElementCatId()) {
               result = result && this.getElementCatId() == other.getElementCatId();
            }

            result = result && this.hasFromPinCatId() == other.hasFromPinCatId();
            if (this.hasFromPinCatId()) {
               result = result && this.getFromPinCatId() == other.getFromPinCatId();
            }

            result = result && this.hasToPinCatId() == other.hasToPinCatId();
            if (this.hasToPinCatId()) {
               result = result && this.getToPinCatId() == other.getToPinCatId();
            }

            result = result && this.hasState() == other.hasState();
            if (this.hasState()) {
               result = result && this.getState() == other.getState();
            }

            result = result && this.unknownFields.equals(other.unknownFields);
            return result;
         }
      }

      public final int hashCode() {
         int hash = this.memoizedHashCode;
         if (hash != 0) {
            return hash;
         } else {
            hash = 779 + PlaceDbProto.cfgPipProtoDescriptor.hashCode();
            if (this.hasElementCatId()) {
               hash = (37 * hash + 1) * 53 + this.getElementCatId();
            }

            if (this.hasFromPinCatId()) {
               hash = (37 * hash + 2) * 53 + this.getFromPinCatId();
            }

            if (this.hasToPinCatId()) {
               hash = (37 * hash + 3) * 53 + this.getToPinCatId();
            }

            if (this.hasState()) {
               hash = (37 * hash + 4) * 53 + this.getState();
            }

            hash = 29 * hash + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
         }
      }

      public static PlaceDbProto.CfgPipProto.Builder newBuilder() {
         return defaultInstance.toBuilderInternal();
      }

      private PlaceDbProto.CfgPipProto.Builder toBuilderInternal() {
         return this == defaultInstance ? new PlaceDbProto.CfgPipProto.Builder() : (new PlaceDbProto.CfgPipProto.Builder()).mergeFrom(this);
      }

      public static PlaceDbProto.CfgPipProto getDefaultInstance() {
         return defaultInstance;
      }

      public final Parser<PlaceDbProto.CfgPipProto> getParserForType() {
         return PARSER;
      }

      protected final PlaceDbProto.CfgPipProto.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
         return new PlaceDbProto.CfgPipProto.Builder(parent);
      }

      public final PlaceDbProto.CfgPipProto.Builder newBuilderForType() {
         return defaultInstance.toBuilderInternal();
      }

      public final PlaceDbProto.CfgPipProto.Builder toBuilder() {
         return this.toBuilderInternal();
      }

      public final PlaceDbProto.CfgPipProto getDefaultInstanceForType() {
         return defaultInstance;
      }

      static {
         PARSER = new AbstractParser<PlaceDbProto.CfgPipProto>() {
            public final PlaceDbProto.CfgPipProto parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
               return new PlaceDbProto.CfgPipProto(input, extensionRegistry);
            }
         };
      }

      public static final class Builder extends GeneratedMessageV3.Builder<PlaceDbProto.CfgPipProto.Builder> implements PlaceDbProto.CfgPipProtoOrBuilder {
         private int bitField0;
         private int elementCatId;
         private int fromPinCatId;
         private int toPinCatId;
         private int state;

         protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return PlaceDbProto.cfgPipProtoFieldAccessorTable.ensureFieldAccessorsInitialized(PlaceDbProto.CfgPipProto.class, PlaceDbProto.CfgPipProto.Builder.class);
         }

         private Builder() {
            boolean useFieldBuilders = PlaceDbProto.CfgPipProto.alwaysUseFieldBuilders;
         }

         private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            boolean useFieldBuilders = PlaceDbProto.CfgPipProto.alwaysUseFieldBuilders;
         }

         public final PlaceDbProto.CfgPipProto.Builder clear() {
            super.clear();
            this.elementCatId = 0;
            this.bitField0 &= -2;
            this.fromPinCatId = 0;
            this.bitField0 &= -3;
            this.toPinCatId = 0;
            this.bitField0 &= -5;
            this.state = 0;
            this.bitField0 &= -9;
            return this;
         }

         public final Descriptors.Descriptor getDescriptorForType() {
            return PlaceDbProto.cfgPipProtoDescriptor;
         }

         public final PlaceDbProto.CfgPipProto getDefaultInstanceForType() {
            return PlaceDbProto.CfgPipProto.getDefaultInstance();
         }

         public final PlaceDbProto.CfgPipProto build() {
            PlaceDbProto.CfgPipProto result = this.buildInternal();
            if (!result.isInitialized()) {
               throw newUninitializedMessageException(result);
            } else {
               return result;
            }
         }

         public final PlaceDbProto.CfgPipProto buildPartial() {
            return this.buildInternal();
         }

         private PlaceDbProto.CfgPipProto buildInternal() {
            PlaceDbProto.CfgPipProto result = new PlaceDbProto.CfgPipProto(this);
            int fromBitField0 = this.bitField0;
            int toBitField0 = 0;
            if ((fromBitField0 & 1) == 1) {
               toBitField0 = 0 | 1;
            }

            result.elementCatId = this.elementCatId;
            if ((fromBitField0 & 2) == 2) {
               toBitField0 |= 2;
            }

            result.fromPinCatId = this.fromPinCatId;
            if ((fromBitField0 & 4) == 4) {
               toBitField0 |= 4;
            }

            result.toPinCatId = this.toPinCatId;
            if ((fromBitField0 & 8) == 8) {
               toBitField0 |= 8;
            }

            result.state = this.state;
            result.bitField0 = toBitField0;
            this.onBuilt();
            return result;
         }

         public final PlaceDbProto.CfgPipProto.Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return super.setField(field, value);
         }

         public final PlaceDbProto.CfgPipProto.Builder clearField(Descriptors.FieldDescriptor field) {
            return super.clearField(field);
         }

         public final PlaceDbProto.CfgPipProto.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
         }

         public final PlaceDbProto.CfgPipProto.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return super.setRepeatedField(field, index, value);
         }

         public final PlaceDbProto.CfgPipProto.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
         }

         public final PlaceDbProto.CfgPipProto.Builder mergeFrom(Message other) {
            if (other instanceof PlaceDbProto.CfgPipProto) {
               return this.mergeFrom((PlaceDbProto.CfgPipProto)other);
            } else {
               super.mergeFrom(other);
               return this;
            }
         }

         public final PlaceDbProto.CfgPipProto.Builder mergeFrom(PlaceDbProto.CfgPipProto other) {
            if (other == PlaceDbProto.CfgPipProto.getDefaultInstance()) {
               return this;
            } else {
               if (other.hasElementCatId()) {
                  this.setElementCatId(other.getElementCatId());
               }

               if (other.hasFromPinCatId()) {
                  this.setFromPinCatId(other.getFromPinCatId());
               }

               if (other.hasToPinCatId()) {
                  this.setToPinCatId(other.getToPinCatId());
               }

               if (other.hasState()) {
                  this.setState(other.getState());
               }

               this.mergeUnknownFields(other.unknownFields);
               this.onChanged();
               return this;
            }
         }

         public final boolean isInitialized() {
            return true;
         }

         public final PlaceDbProto.CfgPipProto.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            PlaceDbProto.CfgPipProto parsedMessage = null;

            try {
               parsedMessage = PlaceDbProto.CfgPipProto.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
               parsedMessage = (PlaceDbProto.CfgPipProto)e.getUnfinishedMessage();
               throw e.unwrapIOException();
            } finally {
               if (parsedMessage != null) {
                  this.mergeFrom(parsedMessage);
               }

            }

            return this;
         }

         public final PlaceDbProto.CfgPipProto.Builder setElementCatId(int value) {
            this.bitField0 |= 1;
            this.elementCatId = value;
            this.onChanged();
            return this;
         }

         public final PlaceDbProto.CfgPipProto.Builder setFromPinCatId(int value) {
            this.bitField0 |= 2;
            this.fromPinCatId = value;
            this.onChanged();
            return this;
         }

         public final PlaceDbProto.CfgPipProto.Builder setToPinCatId(int value) {
            this.bitField0 |= 4;
            this.toPinCatId = value;
            this.onChanged();
            return this;
         }

         public final int getState() {
            return this.state;
         }

         public final PlaceDbProto.CfgPipProto.Builder setState(int value) {
            this.bitField0 |= 8;
            this.state = value;
            this.onChanged();
            return this;
         }

         public final PlaceDbProto.CfgPipProto.Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
            return super.setUnknownFields(unknownFieldSet);
         }

         public final PlaceDbProto.CfgPipProto.Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
            return super.mergeUnknownFields(unknownFieldSet);
         }
      }
   }

   public interface CfgPipProtoOrBuilder extends MessageOrBuilder {
   }

   public static final class InstProto extends GeneratedMessageV3 implements PlaceDbProto.InstProtoOrBuilder {
      private int bitField0;
      private int instNameId;
      private int libCellTypeCatId;
      private boolean siteFixed;
      private boolean elementFixed;
      private byte memoizedIsInitialized;
      private static final PlaceDbProto.InstProto defaultInstance = new PlaceDbProto.InstProto();
      public static final Parser<PlaceDbProto.InstProto> PARSER;

      private InstProto(GeneratedMessageV3.Builder<?> builder) {
         super(builder);
         this.memoizedIsInitialized = -1;
      }

      private InstProto() {
         this.memoizedIsInitialized = -1;
         this.instNameId = 0;
         this.libCellTypeCatId = 0;
         this.siteFixed = false;
         this.elementFixed = false;
      }

      public final UnknownFieldSet getUnknownFields() {
         return this.unknownFields;
      }

      private InstProto(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         this();
         boolean done = false;
         UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();

         try {
            while(!done) {
               int tag = input.readTag();
               switch(tag) {
               case 0:
                  done = true;
                  break;
               case 8:
                  this.bitField0 |= 1;
                  this.instNameId = input.readUInt32();
                  break;
               case 16:
                  this.bitField0 |= 2;
                  this.libCellTypeCatId = input.readUInt32();
                  break;
               case 24:
                  this.bitField0 |= 4;
                  this.siteFixed = input.readBool();
                  break;
               case 32:
                  this.bitField0 |= 8;
                  this.elementFixed = input.readBool();
                  break;
               default:
                  if (!this.parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                     done = true;
                  }
               }
            }
         } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(this);
         } catch (IOException e) {
            throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
         } finally {
            this.unknownFields = unknownFieldsBuilder.build();
            this.makeExtensionsImmutable();
         }

      }

      protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
         return PlaceDbProto.instProtoFieldAccessorTable.ensureFieldAccessorsInitialized(PlaceDbProto.InstProto.class, PlaceDbProto.InstProto.Builder.class);
      }

      public final boolean hasInstNameId() {
         return (this.bitField0 & 1) == 1;
      }

      public final int getInstNameId() {
         return this.instNameId;
      }

      public final boolean hasLibCellTypeCatId() {
         return (this.bitField0 & 2) == 2;
      }

      public final int getLibCellTypeCatId() {
         return this.libCellTypeCatId;
      }

      public final boolean hasSiteFixed() {
         return (this.bitField0 & 4) == 4;
      }

      public final boolean getSiteFixed() {
         return this.siteFixed;
      }

      public final boolean hasElementFixed() {
         return (this.bitField0 & 8) == 8;
      }

      public final boolean getElementFixed() {
         return this.elementFixed;
      }

      public final boolean isInitialized() {
         byte isInitialized = this.memoizedIsInitialized;
         if (isInitialized == 1) {
            return true;
         } else if (isInitialized == 0) {
            return false;
         } else {
            this.memoizedIsInitialized = 1;
            return true;
         }
      }

      public final void writeTo(CodedOutputStream output) throws IOException {
         if ((this.bitField0 & 1) == 1) {
            output.writeUInt32(1, this.instNameId);
         }

         if ((this.bitField0 & 2) == 2) {
            output.writeUInt32(2, this.libCellTypeCatId);
         }

         if ((this.bitField0 & 4) == 4) {
            output.writeBool(3, this.siteFixed);
         }

         if ((this.bitField0 & 8) == 8) {
            output.writeBool(4, this.elementFixed);
         }

         this.unknownFields.writeTo(output);
      }

      public final int getSerializedSize() {
         int size = this.memoizedSize;
         if (size != -1) {
            return size;
         } else {
            size = 0;
            if ((this.bitField0 & 1) == 1) {
               size += CodedOutputStream.computeUInt32Size(1, this.instNameId);
            }

            if ((this.bitField0 & 2) == 2) {
               size += CodedOutputStream.computeUInt32Size(2, this.libCellTypeCatId);
            }

            if ((this.bitField0 & 4) == 4) {
               size += CodedOutputStream.computeBoolSize(3, this.siteFixed);
            }

            if ((this.bitField0 & 8) == 8) {
               size += CodedOutputStream.computeBoolSize(4, this.elementFixed);
            }

            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
         }
      }

      public final boolean equals(Object obj) {
         if (obj == this) {
            return true;
         } else if (!(obj instanceof PlaceDbProto.InstProto)) {
            return super.equals(obj);
         } else {
            PlaceDbProto.InstProto other = (PlaceDbProto.InstProto)obj;
            boolean result = this.hasInstNameId() == other.hasInstNameId();
            if (this.hasInstNameId()) {
               result = result && this.getInstNameId() == other.getInstNameId();
            }

            result = result && this.hasLibCellTypeCatId() == other.hasLibCellTypeCatId();
            if (this.hasLibCellTypeCatId()) {
               result = result && this.getLibCellTypeCatId() == other.getLibCellTypeCatId();
            }

            result = result && this.hasSiteFixed() == other.hasSiteFixed();
            if (this.hasSiteFixed()) {
               result = result && this.getSiteFixed() == other.getSiteFixed();
            }

            result = result && this.hasElementFixed() == other.hasElementFixed();
            if (this.hasElementFixed()) {
               result = result && this.getElementFixed() == other.getElementFixed();
            }

            result = result && this.unknownFields.equals(other.unknownFields);
            return result;
         }
      }

      public final int hashCode() {
         int hash = this.memoizedHashCode;
         if (hash != 0) {
            return hash;
         } else {
            hash = 779 + PlaceDbProto.instProtoDescriptor.hashCode();
            if (this.hasInstNameId()) {
               hash = (37 * hash + 1) * 53 + this.getInstNameId();
            }

            if (this.hasLibCellTypeCatId()) {
               hash = (37 * hash + 2) * 53 + this.getLibCellTypeCatId();
            }

            if (this.hasSiteFixed()) {
               hash = (37 * hash + 3) * 53 + Internal.hashBoolean(this.getSiteFixed());
            }

            if (this.hasElementFixed()) {
               hash = (37 * hash + 4) * 53 + Internal.hashBoolean(this.getElementFixed());
            }

            hash = 29 * hash + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
         }
      }

      public static PlaceDbProto.InstProto.Builder newBuilder() {
         return defaultInstance.toBuilderInternal();
      }

      private PlaceDbProto.InstProto.Builder toBuilderInternal() {
         return this == defaultInstance ? new PlaceDbProto.InstProto.Builder() : (new PlaceDbProto.InstProto.Builder()).mergeFrom(this);
      }

      public static PlaceDbProto.InstProto getDefaultInstance() {
         return defaultInstance;
      }

      public final Parser<PlaceDbProto.InstProto> getParserForType() {
         return PARSER;
      }

      protected final PlaceDbProto.InstProto.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
         return new PlaceDbProto.InstProto.Builder(parent);
      }

      public final PlaceDbProto.InstProto.Builder newBuilderForType() {
         return defaultInstance.toBuilderInternal();
      }

      public final PlaceDbProto.InstProto.Builder toBuilder() {
         return this.toBuilderInternal();
      }

      public final PlaceDbProto.InstProto getDefaultInstanceForType() {
         return defaultInstance;
      }

      static {
         PARSER = new AbstractParser<PlaceDbProto.InstProto>() {
            public final PlaceDbProto.InstProto parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
               return new PlaceDbProto.InstProto(input, extensionRegistry);
            }
         };
      }

      public static final class Builder extends GeneratedMessageV3.Builder<PlaceDbProto.InstProto.Builder> implements PlaceDbProto.InstProtoOrBuilder {
         private int bitField0;
         private int instNameId;
         private int libCellTypeCatId;
         private boolean siteFixed;
         private boolean elementFixed;

         protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return PlaceDbProto.instProtoFieldAccessorTable.ensureFieldAccessorsInitialized(PlaceDbProto.InstProto.class, PlaceDbProto.InstProto.Builder.class);
         }

         private Builder() {
            boolean useFieldBuilders = PlaceDbProto.InstProto.alwaysUseFieldBuilders;
         }

         private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            boolean useFieldBuilders = PlaceDbProto.InstProto.alwaysUseFieldBuilders;
         }

         public final PlaceDbProto.InstProto.Builder clear() {
            super.clear();
            this.instNameId = 0;
            this.bitField0 &= -2;
            this.libCellTypeCatId = 0;
            this.bitField0 &= -3;
            this.siteFixed = false;
            this.bitField0 &= -5;
            this.elementFixed = false;
            this.bitField0 &= -9;
            return this;
         }

         public final Descriptors.Descriptor getDescriptorForType() {
            return PlaceDbProto.instProtoDescriptor;
         }

         public final PlaceDbProto.InstProto getDefaultInstanceForType() {
            return PlaceDbProto.InstProto.getDefaultInstance();
         }

         public final PlaceDbProto.InstProto build() {
            PlaceDbProto.InstProto result = this.buildInternal();
            if (!result.isInitialized()) {
               throw newUninitializedMessageException(result);
            } else {
               return result;
            }
         }

         public final PlaceDbProto.InstProto buildPartial() {
            return this.buildInternal();
         }

         private PlaceDbProto.InstProto buildInternal() {
            PlaceDbProto.InstProto result = new PlaceDbProto.InstProto(this);
            int fromBitField0 = this.bitField0;
            int toBitField0 = 0;
            if ((fromBitField0 & 1) == 1) {
               toBitField0 = 0 | 1;
            }

            result.instNameId = this.instNameId;
            if ((fromBitField0 & 2) == 2) {
               toBitField0 |= 2;
            }

            result.libCellTypeCatId = this.libCellTypeCatId;
            if ((fromBitField0 & 4) == 4) {
               toBitField0 |= 4;
            }

            result.siteFixed = this.siteFixed;
            if ((fromBitField0 & 8) == 8) {
               toBitField0 |= 8;
            }

            result.elementFixed = this.elementFixed;
            result.bitField0 = toBitField0;
            this.onBuilt();
            return result;
         }

         public final PlaceDbProto.InstProto.Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return super.setField(field, value);
         }

         public final PlaceDbProto.InstProto.Builder clearField(Descriptors.FieldDescriptor field) {
            return super.clearField(field);
         }

         public final PlaceDbProto.InstProto.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
         }

         public final PlaceDbProto.InstProto.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return super.setRepeatedField(field, index, value);
         }

         public final PlaceDbProto.InstProto.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
         }

         public final PlaceDbProto.InstProto.Builder mergeFrom(Message other) {
            if (other instanceof PlaceDbProto.InstProto) {
               return this.mergeFrom((PlaceDbProto.InstProto)other);
            } else {
               super.mergeFrom(other);
               return this;
            }
         }

         public final PlaceDbProto.InstProto.Builder mergeFrom(PlaceDbProto.InstProto other) {
            if (other == PlaceDbProto.InstProto.getDefaultInstance()) {
               return this;
            } else {
               if (other.hasInstNameId()) {
                  this.setInstNameId(other.getInstNameId());
               }

               if (other.hasLibCellTypeCatId()) {
                  this.setLibCellTypeCatId(other.getLibCellTypeCatId());
               }

               if (other.hasSiteFixed()) {
                  this.setSiteFixed(other.getSiteFixed());
               }

               if (other.hasElementFixed()) {
                  this.setElementFixed(other.getElementFixed());
               }

               this.mergeUnknownFields(other.unknownFields);
               this.onChanged();
               return this;
            }
         }

         public final boolean isInitialized() {
            return true;
         }

         public final PlaceDbProto.InstProto.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            PlaceDbProto.InstProto parsedMessage = null;

            try {
               parsedMessage = PlaceDbProto.InstProto.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
               parsedMessage = (PlaceDbProto.InstProto)e.getUnfinishedMessage();
               throw e.unwrapIOException();
            } finally {
               if (parsedMessage != null) {
                  this.mergeFrom(parsedMessage);
               }

            }

            return this;
         }

         public final PlaceDbProto.InstProto.Builder setInstNameId(int value) {
            this.bitField0 |= 1;
            this.instNameId = value;
            this.onChanged();
            return this;
         }

         public final PlaceDbProto.InstProto.Builder setLibCellTypeCatId(int value) {
            this.bitField0 |= 2;
            this.libCellTypeCatId = value;
            this.onChanged();
            return this;
         }

         public final PlaceDbProto.InstProto.Builder setSiteFixed(boolean value) {
            this.bitField0 |= 4;
            this.siteFixed = value;
            this.onChanged();
            return this;
         }

         public final PlaceDbProto.InstProto.Builder setElementFixed(boolean value) {
            this.bitField0 |= 8;
            this.elementFixed = value;
            this.onChanged();
            return this;
         }

         public final PlaceDbProto.InstProto.Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
            return super.setUnknownFields(unknownFieldSet);
         }

         public final PlaceDbProto.InstProto.Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
            return super.mergeUnknownFields(unknownFieldSet);
         }
      }
   }

   public interface InstProtoOrBuilder extends MessageOrBuilder {
   }

   public static final class InstTermProto extends GeneratedMessageV3 implements PlaceDbProto.InstTermProtoOrBuilder {
      private int bitField0;
      private int instNameId;
      private int libCellTypeCatId;
      private ByteString instTermName;
      private List<Boolean> fixed_;
      private byte memoizedIsInitialized;
      private static final PlaceDbProto.InstTermProto defaultInstance = new PlaceDbProto.InstTermProto();
      public static final Parser<PlaceDbProto.InstTermProto> PARSER;

      private InstTermProto(GeneratedMessageV3.Builder<?> builder) {
         super(builder);
         this.memoizedIsInitialized = -1;
      }

      private InstTermProto() {
         this.memoizedIsInitialized = -1;
         this.instNameId = 0;
         this.libCellTypeCatId = 0;
         this.instTermName = ByteString.EMPTY;
         this.fixed_ = Collections.emptyList();
      }

      public final UnknownFieldSet getUnknownFields() {
         return this.unknownFields;
      }

      private InstTermProto(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         this();
         int mutableBitField0 = 0;
         UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();

         try {
            boolean done = false;
            while(!done) {
               int tag = input.readTag();
               switch(tag) {
               case 0:
                  done = true;
                  break;
               case 8:
                  this.bitField0 |= 1;
                  this.instNameId = input.readUInt32();
                  break;
               case 16:
                  this.bitField0 |= 2;
                  this.libCellTypeCatId = input.readUInt32();
                  break;
               case 26:
                  this.bitField0 |= 4;
                  this.instTermName = input.readBytes();
                  break;
               case 32:
                  if ((mutableBitField0 & 8) != 8) {
                     this.fixed_ = new ArrayList<>();
                     mutableBitField0 |= 8;
                  }

                  this.fixed_.add(input.readBool());
                  break;
               case 34:
                  // packed encoding of the fixed list
                  int limit = input.pushLimit(input.readRawVarint32());
                  if ((mutableBitField0 & 8) != 8 && input.getBytesUntilLimit() > 0) {
                     this.fixed_ = new ArrayList<>();
                     mutableBitField0 |= 8;
                  }

                  while(input.getBytesUntilLimit() > 0) {
                     this.fixed_.add(input.readBool());
                  }

                  input.popLimit(limit);
                  break;
               default:
                  if (!this.parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                     done = true;
                  }
               }
            }
         } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(this);
         } catch (IOException e) {
            throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
         } finally {
            if ((mutableBitField0 & 8) == 8) {
               this.fixed_ = Collections.unmodifiableList(this.fixed_);
            }

            this.unknownFields = unknownFieldsBuilder.build();
            this.makeExtensionsImmutable();
         }

      }

      protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
         return PlaceDbProto.instTermProtoFieldAccessorTable.ensureFieldAccessorsInitialized(PlaceDbProto.InstTermProto.class, PlaceDbProto.InstTermProto.Builder.class);
      }

      public final boolean hasInstNameId() {
         return (this.bitField0 & 1) == 1;
      }

      public final int getInstNameId() {
         return this.instNameId;
      }

      public final boolean hasLibCellTypeCatId() {
         return (this.bitField0 & 2) == 2;
      }

      public final int getLibCellTypeCatId() {
         return this.libCellTypeCatId;
      }

      public final boolean hasInstTermName() {
         return (this.bitField0 & 4) == 4;
      }

      public final ByteString getInstTermName() {
         return this.instTermName;
      }

      public final int getFixedCount() {
         return this.fixed_.size();
      }

      // returns the first entry of the fixed list
      public final boolean getFixed() {
         return this.fixed_.get(0);
      }

      public final boolean isInitialized() {
         byte isInitialized = this.memoizedIsInitialized;
         if (isInitialized == 1) {
            return true;
         } else if (isInitialized == 0) {
            return false;
         } else {
            this.memoizedIsInitialized = 1;
            return true;
         }
      }

      public final void writeTo(CodedOutputStream output) throws IOException {
         if ((this.bitField0 & 1) == 1) {
            output.writeUInt32(1, this.instNameId);
         }

         if ((this.bitField0 & 2) == 2) {
            output.writeUInt32(2, this.libCellTypeCatId);
         }

         if ((this.bitField0 & 4) == 4) {
            output.writeBytes(3, this.instTermName);
         }

         for(int i = 0; i < this.fixed_.size(); ++i) {
            output.writeBool(4, this.fixed_.get(i));
         }

         this.unknownFields.writeTo(output);
      }

      public final int getSerializedSize() {
         int size = this.memoizedSize;
         if (size != -1) {
            return size;
         } else {
            size = 0;
            if ((this.bitField0 & 1) == 1) {
               size += CodedOutputStream.computeUInt32Size(1, this.instNameId);
            }

            if ((this.bitField0 & 2) == 2) {
               size += CodedOutputStream.computeUInt32Size(2, this.libCellTypeCatId);
            }

            if ((this.bitField0 & 4) == 4) {
               size += CodedOutputStream.computeBytesSize(3, this.instTermName);
            }

            // one byte per boolean value plus one tag byte per entry
            int dataSize = 1 * this.fixed_.size();
            size = size + dataSize + 1 * this.fixed_.size();
            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
         }
      }

      public final boolean equals(Object obj) {
         if (obj == this) {
            return true;
         } else if (!(obj instanceof PlaceDbProto.InstTermProto)) {
            return super.equals(obj);
         } else {
            PlaceDbProto.InstTermProto other = (PlaceDbProto.InstTermProto)obj;
            boolean result = this.hasInstNameId() == other.hasInstNameId();
            if (this.hasInstNameId()) {
               result = result && this.getInstNameId() == other.getInstNameId();
            }

            result = result && this.hasLibCellTypeCatId() == other.hasLibCellTypeCatId();
            if (this.hasLibCellTypeCatId()) {
               result = result && this.getLibCellTypeCatId() == other.getLibCellTypeCatId();
            }

            result = result && this.hasInstTermName() == other.hasInstTermName();
            if (this.hasInstTermName()) {
               result = result && this.getInstTermName().equals(other.getInstTermName());
            }

            result = result && this.fixed_.equals(other.fixed_);
            result = result && this.unknownFields.equals(other.unknownFields);
            return result;
         }
      }

      public final int hashCode() {
         int hash = this.memoizedHashCode;
         if (hash != 0) {
            return hash;
         } else {
            hash = 779 + PlaceDbProto.instTermProtoDescriptor.hashCode();
            if (this.hasInstNameId()) {
               hash = (37 * hash + 1) * 53 + this.getInstNameId();
            }

            if (this.hasLibCellTypeCatId()) {
               hash = (37 * hash + 2) * 53 + this.getLibCellTypeCatId();
            }

            if (this.hasInstTermName()) {
               hash = (37 * hash + 3) * 53 + this.getInstTermName().hashCode();
            }

            if (this.getFixedCount() > 0) {
               hash = (37 * hash + 4) * 53 + this.fixed_.hashCode();
            }

            hash = 29 * hash + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
         }
      }

      public static PlaceDbProto.InstTermProto.Builder newBuilder() {
         return defaultInstance.toBuilderInternal();
      }

      private PlaceDbProto.InstTermProto.Builder toBuilderInternal() {
         return this == defaultInstance ? new PlaceDbProto.InstTermProto.Builder() : (new PlaceDbProto.InstTermProto.Builder()).mergeFrom(this);
      }

      public static PlaceDbProto.InstTermProto getDefaultInstance() {
         return defaultInstance;
      }

      public final Parser<PlaceDbProto.InstTermProto> getParserForType() {
         return PARSER;
      }

      protected final PlaceDbProto.InstTermProto.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
         return new PlaceDbProto.InstTermProto.Builder(parent);
      }

      public final PlaceDbProto.InstTermProto.Builder newBuilderForType() {
         return defaultInstance.toBuilderInternal();
      }

      public final PlaceDbProto.InstTermProto.Builder toBuilder() {
         return this.toBuilderInternal();
      }

      public final PlaceDbProto.InstTermProto getDefaultInstanceForType() {
         return defaultInstance;
      }

      static {
         PARSER = new AbstractParser<PlaceDbProto.InstTermProto>() {
            public final PlaceDbProto.InstTermProto parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
               return new PlaceDbProto.InstTermProto(input, extensionRegistry);
            }
         };
      }

      public static final class Builder extends GeneratedMessageV3.Builder<PlaceDbProto.InstTermProto.Builder> implements PlaceDbProto.InstTermProtoOrBuilder {
         private int bitField0;
         private int instNameId;
         private int libCellTypeCatId;
         private ByteString instTermName;
         private List<Boolean> fixed_;

         protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return PlaceDbProto.instTermProtoFieldAccessorTable.ensureFieldAccessorsInitialized(PlaceDbProto.InstTermProto.class, PlaceDbProto.InstTermProto.Builder.class);
         }

         private Builder() {
            this.instTermName = ByteString.EMPTY;
            this.fixed_ = Collections.emptyList();
            boolean useFieldBuilders = PlaceDbProto.InstTermProto.alwaysUseFieldBuilders;
         }

         private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            this.instTermName = ByteString.EMPTY;
            this.fixed_ = Collections.emptyList();
            boolean useFieldBuilders = PlaceDbProto.InstTermProto.alwaysUseFieldBuilders;
         }

         public final PlaceDbProto.InstTermProto.Builder clear() {
            super.clear();
            this.instNameId = 0;
            this.bitField0 &= -2;
            this.libCellTypeCatId = 0;
            this.bitField0 &= -3;
            this.instTermName = ByteString.EMPTY;
            this.bitField0 &= -5;
            this.fixed_ = Collections.emptyList();
            this.bitField0 &= -9;
            return this;
         }

         public final Descriptors.Descriptor getDescriptorForType() {
            return PlaceDbProto.instTermProtoDescriptor;
         }

         public final PlaceDbProto.InstTermProto getDefaultInstanceForType() {
            return PlaceDbProto.InstTermProto.getDefaultInstance();
         }

         public final PlaceDbProto.InstTermProto build() {
            PlaceDbProto.InstTermProto result = this.buildInternal();
            if (!result.isInitialized()) {
               throw newUninitializedMessageException(result);
            } else {
               return result;
            }
         }

         public final PlaceDbProto.InstTermProto buildPartial() {
            return this.buildInternal();
         }

         private PlaceDbProto.InstTermProto buildInternal() {
            PlaceDbProto.InstTermProto result = new PlaceDbProto.InstTermProto(this);
            int fromBitField0 = this.bitField0;
            int toBitField0 = 0;
            if ((fromBitField0 & 1) == 1) {
               toBitField0 = 0 | 1;
            }

            result.instNameId = this.instNameId;
            if ((fromBitField0 & 2) == 2) {
               toBitField0 |= 2;
            }

            result.libCellTypeCatId = this.libCellTypeCatId;
            if ((fromBitField0 & 4) == 4) {
               toBitField0 |= 4;
            }

            result.instTermName = this.instTermName;
            if ((this.bitField0 & 8) == 8) {
               this.fixed_ = Collections.unmodifiableList(this.fixed_);
               this.bitField0 &= -9;
            }

            result.fixed_ = this.fixed_;
            result.bitField0 = toBitField0;
            this.onBuilt();
            return result;
         }

         public final PlaceDbProto.InstTermProto.Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return super.setField(field, value);
         }

         public final PlaceDbProto.InstTermProto.Builder clearField(Descriptors.FieldDescriptor field) {
            return super.clearField(field);
         }

         public final PlaceDbProto.InstTermProto.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
         }

         public final PlaceDbProto.InstTermProto.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return super.setRepeatedField(field, index, value);
         }

         public final PlaceDbProto.InstTermProto.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
         }

         public final PlaceDbProto.InstTermProto.Builder mergeFrom(Message other) {
            if (other instanceof PlaceDbProto.InstTermProto) {
               return this.mergeFrom((PlaceDbProto.InstTermProto)other);
            } else {
               super.mergeFrom(other);
               return this;
            }
         }

         public final PlaceDbProto.InstTermProto.Builder mergeFrom(PlaceDbProto.InstTermProto other) {
            if (other == PlaceDbProto.InstTermProto.getDefaultInstance()) {
               return this;
            } else {
               if (other.hasInstNameId()) {
                  this.setInstNameId(other.getInstNameId());
               }

               if (other.hasLibCellTypeCatId()) {
                  this.setLibCellTypeCatId(other.getLibCellTypeCatId());
               }

               if (other.hasInstTermName()) {
                  this.setInstTermName(other.getInstTermName());
               }

               if (!other.fixed_.isEmpty()) {
                  if (this.fixed_.isEmpty()) {
                     this.fixed_ = other.fixed_;
                     this.bitField0 &= -9;
                  } else {
                     this.ensureFixedIsMutable();
                     this.fixed_.addAll(other.fixed_);
                  }

                  this.onChanged();
               }

               this.mergeUnknownFields(other.unknownFields);
               this.onChanged();
               return this;
            }
         }

         public final boolean isInitialized() {
            return true;
         }

         public final PlaceDbProto.InstTermProto.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            PlaceDbProto.InstTermProto parsedMessage = null;

            try {
               parsedMessage = PlaceDbProto.InstTermProto.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
               parsedMessage = (PlaceDbProto.InstTermProto)e.getUnfinishedMessage();
               throw e.unwrapIOException();
            } finally {
               if (parsedMessage != null) {
                  this.mergeFrom(parsedMessage);
               }

            }

            return this;
         }

         public final int getInstNameId() {
            return this.instNameId;
         }

         public final PlaceDbProto.InstTermProto.Builder setInstNameId(int value) {
            this.bitField0 |= 1;
            this.instNameId = value;
            this.onChanged();
            return this;
         }

         public final PlaceDbProto.InstTermProto.Builder setLibCellTypeCatId(int value) {
            this.bitField0 |= 2;
            this.libCellTypeCatId = value;
            this.onChanged();
            return this;
         }

         public final ByteString getInstTermName() {
            return this.instTermName;
         }

         public final PlaceDbProto.InstTermProto.Builder setInstTermName(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.bitField0 |= 4;
               this.instTermName = value;
               this.onChanged();
               return this;
            }
         }

         private void ensureFixedIsMutable() {
            if ((this.bitField0 & 8) != 8) {
               this.fixed_ = new ArrayList<>(this.fixed_);
               this.bitField0 |= 8;
            }

         }

         public final PlaceDbProto.InstTermProto.Builder addFixed(boolean value) {
            this.ensureFixedIsMutable();
            this.fixed_.add(value);
            this.onChanged();
            return this;
         }

         public final PlaceDbProto.InstTermProto.Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
            return super.setUnknownFields(unknownFieldSet);
         }

         public final PlaceDbProto.InstTermProto.Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
            return super.mergeUnknownFields(unknownFieldSet);
         }
      }
   }

   public interface InstTermProtoOrBuilder extends MessageOrBuilder {
   }

   public static final class SiteContentHeader extends GeneratedMessageV3 implements PlaceDbProto.SiteContentHeaderOrBuilder {
      private int bitField0;
      private int signature;
      private long nextSiteOffset;
      private ByteString siteName;
      private int siteTypeCatId;
      private byte memoizedIsInitialized;
      private static final PlaceDbProto.SiteContentHeader defaultInstance = new PlaceDbProto.SiteContentHeader();
      public static final Parser<PlaceDbProto.SiteContentHeader> PARSER;

      private SiteContentHeader(GeneratedMessageV3.Builder<?> builder) {
         super(builder);
         this.memoizedIsInitialized = -1;
      }

      private SiteContentHeader() {
         this.memoizedIsInitialized = -1;
         this.signature = 0;
         this.nextSiteOffset = 0L;
         this.siteName = ByteString.EMPTY;
         this.siteTypeCatId = 0;
      }

      public final UnknownFieldSet getUnknownFields() {
         return this.unknownFields;
      }

      private SiteContentHeader(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         this();
         boolean done = false;
         UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();

         try {
            while(!done) {
               int tag = input.readTag();
               switch(tag) {
               case 0:
                  done = true;
                  break;
               case 13:
                  this.bitField0 |= 1;
                  this.signature = input.readSFixed32();
                  break;
               case 17:
                  this.bitField0 |= 2;
                  this.nextSiteOffset = input.readSFixed64();
                  break;
               case 26:
                  this.bitField0 |= 4;
                  this.siteName = input.readBytes();
                  break;
               case 37:
                  this.bitField0 |= 8;
                  this.siteTypeCatId = input.readFixed32();
                  break;
               default:
                  if (!this.parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                     done = true;
                  }
               }
            }
         } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(this);
         } catch (IOException e) {
            throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
         } finally {
            this.unknownFields = unknownFieldsBuilder.build();
            this.makeExtensionsImmutable();
         }

      }

      protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
         return PlaceDbProto.siteContentHeaderFieldAccessorTable.ensureFieldAccessorsInitialized(PlaceDbProto.SiteContentHeader.class, PlaceDbProto.SiteContentHeader.Builder.class);
      }

      public final boolean hasSignature() {
         return (this.bitField0 & 1) == 1;
      }

      public final int getSignature() {
         return this.signature;
      }

      public final boolean hasNextSiteOffset() {
         return (this.bitField0 & 2) == 2;
      }

      public final long getNextSiteOffset() {
         return this.nextSiteOffset;
      }

      public final boolean hasSiteName() {
         return (this.bitField0 & 4) == 4;
      }

      public final ByteString getSiteName() {
         return this.siteName;
      }

      public final boolean hasSiteTypeCatId() {
         return (this.bitField0 & 8) == 8;
      }

      public final int getSiteTypeCatId() {
         return this.siteTypeCatId;
      }

      public final boolean isInitialized() {
         byte isInitialized = this.memoizedIsInitialized;
         if (isInitialized == 1) {
            return true;
         } else if (isInitialized == 0) {
            return false;
         } else {
            this.memoizedIsInitialized = 1;
            return true;
         }
      }

      public final void writeTo(CodedOutputStream output) throws IOException {
         if ((this.bitField0 & 1) == 1) {
            output.writeSFixed32(1, this.signature);
         }

         if ((this.bitField0 & 2) == 2) {
            output.writeSFixed64(2, this.nextSiteOffset);
         }

         if ((this.bitField0 & 4) == 4) {
            output.writeBytes(3, this.siteName);
         }

         if ((this.bitField0 & 8) == 8) {
            output.writeFixed32(4, this.siteTypeCatId);
         }

         this.unknownFields.writeTo(output);
      }

      public final int getSerializedSize() {
         int size = this.memoizedSize;
         if (size != -1) {
            return size;
         } else {
            size = 0;
            if ((this.bitField0 & 1) == 1) {
               size += CodedOutputStream.computeSFixed32Size(1, this.signature);
            }

            if ((this.bitField0 & 2) == 2) {
               size += CodedOutputStream.computeSFixed64Size(2, this.nextSiteOffset);
            }

            if ((this.bitField0 & 4) == 4) {
               size += CodedOutputStream.computeBytesSize(3, this.siteName);
            }

            if ((this.bitField0 & 8) == 8) {
               size += CodedOutputStream.computeFixed32Size(4, this.siteTypeCatId);
            }

            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
         }
      }

      public final boolean equals(Object obj) {
         if (obj == this) {
            return true;
         } else if (!(obj instanceof PlaceDbProto.SiteContentHeader)) {
            return super.equals(obj);
         } else {
            PlaceDbProto.SiteContentHeader other = (PlaceDbProto.SiteContentHeader)obj;
            boolean result = this.hasSignature() == other.hasSignature();
            if (this.hasSignature()) {
               result = result && this.getSignature() == other.getSignature();
            }

            result = result && this.hasNextSiteOffset() == other.hasNextSiteOffset();
            if (this.hasNextSiteOffset()) {
               result = result && this.getNextSiteOffset() == other.getNextSiteOffset();
            }

            result = result && this.hasSiteName() == other.hasSiteName();
            if (this.hasSiteName()) {
               result = result && this.getSiteName().equals(other.getSiteName());
            }

            result = result && this.hasSiteTypeCatId() == other.hasSiteTypeCatId();
            if (this.hasSiteTypeCatId()) {
               result = result && this.getSiteTypeCatId() == other.getSiteTypeCatId();
            }

            result = result && this.unknownFields.equals(other.unknownFields);
            return result;
         }
      }

      public final int hashCode() {
         int hash = this.memoizedHashCode;
         if (hash != 0) {
            return hash;
         } else {
            hash = 779 + PlaceDbProto.siteContentHeaderDescriptor.hashCode();
            if (this.hasSignature()) {
               hash = (37 * hash + 1) * 53 + this.getSignature();
            }

            if (this.hasNextSiteOffset()) {
               hash = (37 * hash + 2) * 53 + Internal.hashLong(this.getNextSiteOffset());
            }

            if (this.hasSiteName()) {
               hash = (37 * hash + 3) * 53 + this.getSiteName().hashCode();
            }

            if (this.hasSiteTypeCatId()) {
               hash = (37 * hash + 4) * 53 + this.getSiteTypeCatId();
            }

            hash = 29 * hash + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
         }
      }

      public static PlaceDbProto.SiteContentHeader.Builder newBuilder() {
         return defaultInstance.toBuilderInternal();
      }

      private PlaceDbProto.SiteContentHeader.Builder toBuilderInternal() {
         return this == defaultInstance ? new PlaceDbProto.SiteContentHeader.Builder() : (new PlaceDbProto.SiteContentHeader.Builder()).mergeFrom(this);
      }

      public static PlaceDbProto.SiteContentHeader getDefaultInstance() {
         return defaultInstance;
      }

      public final Parser<PlaceDbProto.SiteContentHeader> getParserForType() {
         return PARSER;
      }

      protected final PlaceDbProto.SiteContentHeader.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
         return new PlaceDbProto.SiteContentHeader.Builder(parent);
      }

      public final PlaceDbProto.SiteContentHeader.Builder newBuilderForType() {
         return defaultInstance.toBuilderInternal();
      }

      public final PlaceDbProto.SiteContentHeader.Builder toBuilder() {
         return this.toBuilderInternal();
      }

      public final PlaceDbProto.SiteContentHeader getDefaultInstanceForType() {
         return defaultInstance;
      }

      static {
         PARSER = new AbstractParser<PlaceDbProto.SiteContentHeader>() {
            public final PlaceDbProto.SiteContentHeader parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
               return new PlaceDbProto.SiteContentHeader(input, extensionRegistry);
            }
         };
      }

      public static final class Builder extends GeneratedMessageV3.Builder<PlaceDbProto.SiteContentHeader.Builder> implements PlaceDbProto.SiteContentHeaderOrBuilder {
         private int bitField0;
         private int signature;
         private long nextSiteOffset;
         private ByteString siteName;
         private int siteTypeCatId;

         protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return PlaceDbProto.siteContentHeaderFieldAccessorTable.ensureFieldAccessorsInitialized(PlaceDbProto.SiteContentHeader.class, PlaceDbProto.SiteContentHeader.Builder.class);
         }

         private Builder() {
            this.siteName = ByteString.EMPTY;
            boolean useFieldBuilders = PlaceDbProto.SiteContentHeader.alwaysUseFieldBuilders;
         }

         private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            this.siteName = ByteString.EMPTY;
            boolean useFieldBuilders = PlaceDbProto.SiteContentHeader.alwaysUseFieldBuilders;
         }

         public final PlaceDbProto.SiteContentHeader.Builder clear() {
            super.clear();
            this.signature = 0;
            this.bitField0 &= -2;
            this.nextSiteOffset = 0L;
            this.bitField0 &= -3;
            this.siteName = ByteString.EMPTY;
            this.bitField0 &= -5;
            this.siteTypeCatId = 0;
            this.bitField0 &= -9;
            return this;
         }

         public final Descriptors.Descriptor getDescriptorForType() {
            return PlaceDbProto.siteContentHeaderDescriptor;
         }

         public final PlaceDbProto.SiteContentHeader getDefaultInstanceForType() {
            return PlaceDbProto.SiteContentHeader.getDefaultInstance();
         }

         public final PlaceDbProto.SiteContentHeader build() {
            PlaceDbProto.SiteContentHeader result = this.buildInternal();
            if (!result.isInitialized()) {
               throw newUninitializedMessageException(result);
            } else {
               return result;
            }
         }

         public final PlaceDbProto.SiteContentHeader buildPartial() {
            return this.buildInternal();
         }

         private PlaceDbProto.SiteContentHeader buildInternal() {
            PlaceDbProto.SiteContentHeader result = new PlaceDbProto.SiteContentHeader(this);
            int fromBitField0 = this.bitField0;
            int toBitField0 = 0;
            if ((fromBitField0 & 1) == 1) {
               toBitField0 = 0 | 1;
            }

            result.signature = this.signature;
            if ((fromBitField0 & 2) == 2) {
               toBitField0 |= 2;
            }

            result.nextSiteOffset = this.nextSiteOffset;
            if ((fromBitField0 & 4) == 4) {
               toBitField0 |= 4;
            }

            result.siteName = this.siteName;
            if ((fromBitField0 & 8) == 8) {
               toBitField0 |= 8;
            }

            result.siteTypeCatId = this.siteTypeCatId;
            result.bitField0 = toBitField0;
            this.onBuilt();
            return result;
         }

         public final PlaceDbProto.SiteContentHeader.Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return super.setField(field, value);
         }

         public final PlaceDbProto.SiteContentHeader.Builder clearField(Descriptors.FieldDescriptor field) {
            return super.clearField(field);
         }

         public final PlaceDbProto.SiteContentHeader.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
         }

         public final PlaceDbProto.SiteContentHeader.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return super.setRepeatedField(field, index, value);
         }

         public final PlaceDbProto.SiteContentHeader.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
         }

         public final PlaceDbProto.SiteContentHeader.Builder mergeFrom(Message other) {
            if (other instanceof PlaceDbProto.SiteContentHeader) {
               return this.mergeFrom((PlaceDbProto.SiteContentHeader)other);
            } else {
               super.mergeFrom(other);
               return this;
            }
         }

         public final PlaceDbProto.SiteContentHeader.Builder mergeFrom(PlaceDbProto.SiteContentHeader other) {
            if (other == PlaceDbProto.SiteContentHeader.getDefaultInstance()) {
               return this;
            } else {
               if (other.hasSignature()) {
                  this.setSignature(other.getSignature());
               }

               if (other.hasNextSiteOffset()) {
                  this.setNextSiteOffset(other.getNextSiteOffset());
               }

               if (other.hasSiteName()) {
                  this.setSiteName(other.getSiteName());
               }

               if (other.hasSiteTypeCatId()) {
                  this.setSiteTypeCatId(other.getSiteTypeCatId());
               }

               this.mergeUnknownFields(other.unknownFields);
               this.onChanged();
               return this;
            }
         }

         public final boolean isInitialized() {
            return true;
         }

         public final PlaceDbProto.SiteContentHeader.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            PlaceDbProto.SiteContentHeader parsedMessage = null;

            try {
               parsedMessage = PlaceDbProto.SiteContentHeader.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
               parsedMessage = (PlaceDbProto.SiteContentHeader)e.getUnfinishedMessage();
               throw e.unwrapIOException();
            } finally {
               if (parsedMessage != null) {
                  this.mergeFrom(parsedMessage);
               }

            }

            return this;
         }

         public final PlaceDbProto.SiteContentHeader.Builder setSignature(int value) {
            this.bitField0 |= 1;
            this.signature = value;
            this.onChanged();
            return this;
         }

         public final PlaceDbProto.SiteContentHeader.Builder setNextSiteOffset(long value) {
            this.bitField0 |= 2;
            this.nextSiteOffset = value;
            this.onChanged();
            return this;
         }

         public final PlaceDbProto.SiteContentHeader.Builder setSiteName(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.bitField0 |= 4;
               this.siteName = value;
               this.onChanged();
               return this;
            }
         }

         public final PlaceDbProto.SiteContentHeader.Builder setSiteTypeCatId(int value) {
            this.bitField0 |= 8;
            this.siteTypeCatId = value;
            this.onChanged();
            return this;
         }

         public final PlaceDbProto.SiteContentHeader.Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
            return super.setUnknownFields(unknownFieldSet);
         }

         public final PlaceDbProto.SiteContentHeader.Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
            return super.mergeUnknownFields(unknownFieldSet);
         }
      }
   }

   public interface SiteContentHeaderOrBuilder extends MessageOrBuilder {
   }

   public static final class SitesHeader extends GeneratedMessageV3 implements PlaceDbProto.SitesHeaderOrBuilder {
      private int bitField0;
      private long numSitesWritten;
      private byte memoizedIsInitialized;
      private static final PlaceDbProto.SitesHeader defaultInstance = new PlaceDbProto.SitesHeader();
      public static final Parser<PlaceDbProto.SitesHeader> PARSER;

      private SitesHeader(GeneratedMessageV3.Builder<?> builder) {
         super(builder);
         this.memoizedIsInitialized = -1;
      }

      private SitesHeader() {
         this.memoizedIsInitialized = -1;
         this.numSitesWritten = 0L;
      }

      public final UnknownFieldSet getUnknownFields() {
         return this.unknownFields;
      }

      private SitesHeader(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         this();
         boolean done = false;
         UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();

         try {
            while(!done) {
               int tag = input.readTag();
               switch(tag) {
               case 0:
                  done = true;
                  break;
               case 9:
                  this.bitField0 |= 1;
                  this.numSitesWritten = input.readSFixed64();
                  break;
               default:
                  if (!this.parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                     done = true;
                  }
               }
            }
         } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(this);
         } catch (IOException e) {
            throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
         } finally {
            this.unknownFields = unknownFieldsBuilder.build();
            this.makeExtensionsImmutable();
         }

      }

      protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
         return PlaceDbProto.sitesHeaderFieldAccessorTable.ensureFieldAccessorsInitialized(PlaceDbProto.SitesHeader.class, PlaceDbProto.SitesHeader.Builder.class);
      }

      public final boolean hasNumSitesWritten() {
         return (this.bitField0 & 1) == 1;
      }

      public final long getNumSitesWritten() {
         return this.numSitesWritten;
      }

      public final boolean isInitialized() {
         byte isInitialized = this.memoizedIsInitialized;
         if (isInitialized == 1) {
            return true;
         } else if (isInitialized == 0) {
            return false;
         } else {
            this.memoizedIsInitialized = 1;
            return true;
         }
      }

      public final void writeTo(CodedOutputStream output) throws IOException {
         if ((this.bitField0 & 1) == 1) {
            output.writeSFixed64(1, this.numSitesWritten);
         }

         this.unknownFields.writeTo(output);
      }

      public final int getSerializedSize() {
         int size = this.memoizedSize;
         if (size != -1) {
            return size;
         } else {
            size = 0;
            if ((this.bitField0 & 1) == 1) {
               size += CodedOutputStream.computeSFixed64Size(1, this.numSitesWritten);
            }

            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
         }
      }

      public final boolean equals(Object obj) {
         if (obj == this) {
            return true;
         } else if (!(obj instanceof PlaceDbProto.SitesHeader)) {
            return super.equals(obj);
         } else {
            PlaceDbProto.SitesHeader other = (PlaceDbProto.SitesHeader)obj;
            boolean result = this.hasNumSitesWritten() == other.hasNumSitesWritten();
            if (this.hasNumSitesWritten()) {
               result = result && this.getNumSitesWritten() == other.getNumSitesWritten();
            }

            result = result && this.unknownFields.equals(other.unknownFields);
            return result;
         }
      }

      public final int hashCode() {
         int hash = this.memoizedHashCode;
         if (hash != 0) {
            return hash;
         } else {
            hash = 779 + PlaceDbProto.sitesHeaderDescriptor.hashCode();
            if (this.hasNumSitesWritten()) {
               hash = (37 * hash + 1) * 53 + Internal.hashLong(this.getNumSitesWritten());
            }

            hash = 29 * hash + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
         }
      }

      public static PlaceDbProto.SitesHeader.Builder newBuilder() {
         return defaultInstance.toBuilderInternal();
      }

      private PlaceDbProto.SitesHeader.Builder toBuilderInternal() {
         return this == defaultInstance ? new PlaceDbProto.SitesHeader.Builder() : (new PlaceDbProto.SitesHeader.Builder()).mergeFrom(this);
      }

      public static PlaceDbProto.SitesHeader getDefaultInstance() {
         return defaultInstance;
      }

      public final Parser<PlaceDbProto.SitesHeader> getParserForType() {
         return PARSER;
      }

      protected final PlaceDbProto.SitesHeader.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
         return new PlaceDbProto.SitesHeader.Builder(parent);
      }

      public final PlaceDbProto.SitesHeader.Builder newBuilderForType() {
         return defaultInstance.toBuilderInternal();
      }

      public final PlaceDbProto.SitesHeader.Builder toBuilder() {
         return this.toBuilderInternal();
      }

      public final PlaceDbProto.SitesHeader getDefaultInstanceForType() {
         return defaultInstance;
      }

      static {
         PARSER = new AbstractParser<PlaceDbProto.SitesHeader>() {
            public final PlaceDbProto.SitesHeader parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
               return new PlaceDbProto.SitesHeader(input, extensionRegistry);
            }
         };
      }

      public static final class Builder extends GeneratedMessageV3.Builder<PlaceDbProto.SitesHeader.Builder> implements PlaceDbProto.SitesHeaderOrBuilder {
         private int bitField0;
         private long numSitesWritten;

         protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return PlaceDbProto.sitesHeaderFieldAccessorTable.ensureFieldAccessorsInitialized(PlaceDbProto.SitesHeader.class, PlaceDbProto.SitesHeader.Builder.class);
         }

         private Builder() {
            boolean useFieldBuilders = PlaceDbProto.SitesHeader.alwaysUseFieldBuilders;
         }

         private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            boolean useFieldBuilders = PlaceDbProto.SitesHeader.alwaysUseFieldBuilders;
         }

         private PlaceDbProto.SitesHeader.Builder clearAll() {
            super.clear();
            this.numSitesWritten = 0L;
            this.bitField0 &= -2;
            return this;
         }

         public final PlaceDbProto.SitesHeader.Builder clear() {
            return this.clearAll();
         }

         public final Descriptors.Descriptor getDescriptorForType() {
            return PlaceDbProto.sitesHeaderDescriptor;
         }

         public final PlaceDbProto.SitesHeader getDefaultInstanceForType() {
            return PlaceDbProto.SitesHeader.getDefaultInstance();
         }

         public final PlaceDbProto.SitesHeader build() {
            PlaceDbProto.SitesHeader result = this.buildInternal();
            if (!result.isInitialized()) {
               throw newUninitializedMessageException(result);
            } else {
               return result;
            }
         }

         public final PlaceDbProto.SitesHeader buildPartial() {
            return this.buildInternal();
         }

         private PlaceDbProto.SitesHeader buildInternal() {
            PlaceDbProto.SitesHeader result = new PlaceDbProto.SitesHeader(this);
            int fromBitField0 = this.bitField0;
            int toBitField0 = 0;
            if ((fromBitField0 & 1) == 1) {
               toBitField0 = 0 | 1;
            }

            result.numSitesWritten = this.numSitesWritten;
            result.bitField0 = toBitField0;
            this.onBuilt();
            return result;
         }

         public final PlaceDbProto.SitesHeader.Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return super.setField(field, value);
         }

         public final PlaceDbProto.SitesHeader.Builder clearField(Descriptors.FieldDescriptor field) {
            return super.clearField(field);
         }

         public final PlaceDbProto.SitesHeader.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
         }

         public final PlaceDbProto.SitesHeader.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return super.setRepeatedField(field, index, value);
         }

         public final PlaceDbProto.SitesHeader.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
         }

         public final PlaceDbProto.SitesHeader.Builder mergeFrom(Message other) {
            if (other instanceof PlaceDbProto.SitesHeader) {
               return this.mergeFrom((PlaceDbProto.SitesHeader)other);
            } else {
               super.mergeFrom(other);
               return this;
            }
         }

         public final PlaceDbProto.SitesHeader.Builder mergeFrom(PlaceDbProto.SitesHeader other) {
            if (other == PlaceDbProto.SitesHeader.getDefaultInstance()) {
               return this;
            } else {
               if (other.hasNumSitesWritten()) {
                  this.setNumSitesWritten(other.getNumSitesWritten());
               }

               this.mergeUnknownFields(other.unknownFields);
               this.onChanged();
               return this;
            }
         }

         public final boolean isInitialized() {
            return true;
         }

         public final PlaceDbProto.SitesHeader.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            PlaceDbProto.SitesHeader parsedMessage = null;

            try {
               parsedMessage = PlaceDbProto.SitesHeader.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
               parsedMessage = (PlaceDbProto.SitesHeader)e.getUnfinishedMessage();
               throw e.unwrapIOException();
            } finally {
               if (parsedMessage != null) {
                  this.mergeFrom(parsedMessage);
               }

            }

            return this;
         }

         public final PlaceDbProto.SitesHeader.Builder setNumSitesWritten(long value) {
            this.bitField0 |= 1;
            this.numSitesWritten = value;
            this.onChanged();
            return this;
         }

         public final PlaceDbProto.SitesHeader.Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
            return super.setUnknownFields(unknownFieldSet);
         }

         public final PlaceDbProto.SitesHeader.Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
            return super.mergeUnknownFields(unknownFieldSet);
         }
      }
   }

   public interface SitesHeaderOrBuilder extends MessageOrBuilder {
   }

   public static final class PlaceDbHeader extends GeneratedMessageV3 implements PlaceDbProto.PlaceDbHeaderOrBuilder {
      private int bitField0;
      private int magicTag;
      private ByteString header;
      private int version;
      private boolean useRawSiteNames;
      private byte memoizedIsInitialized;
      private static final PlaceDbProto.PlaceDbHeader defaultInstance = new PlaceDbProto.PlaceDbHeader();
      public static final Parser<PlaceDbProto.PlaceDbHeader> PARSER;

      private PlaceDbHeader(GeneratedMessageV3.Builder<?> builder) {
         super(builder);
         this.memoizedIsInitialized = -1;
      }

      private PlaceDbHeader() {
         this.memoizedIsInitialized = -1;
         this.magicTag = 0;
         this.header = ByteString.EMPTY;
         this.version = 0;
         this.useRawSiteNames = false;
      }

      public final UnknownFieldSet getUnknownFields() {
         return this.unknownFields;
      }

      private PlaceDbHeader(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         this();
         boolean done = false;
         UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();

         try {
            while(!done) {
               int tag = input.readTag();
               switch(tag) {
               case 0:
                  done = true;
                  break;
               case 13:
                  this.bitField0 |= 1;
                  this.magicTag = input.readSFixed32();
                  break;
               case 18:
                  this.bitField0 |= 2;
                  this.header = input.readBytes();
                  break;
               case 29:
                  this.bitField0 |= 4;
                  this.version = input.readSFixed32();
                  break;
               case 32:
                  this.bitField0 |= 8;
                  this.useRawSiteNames = input.readBool();
                  break;
               default:
                  if (!this.parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                     done = true;
                  }
               }
            }
         } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(this);
         } catch (IOException e) {
            throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
         } finally {
            this.unknownFields = unknownFieldsBuilder.build();
            this.makeExtensionsImmutable();
         }

      }

      protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
         return PlaceDbProto.placeDbHeaderFieldAccessorTable.ensureFieldAccessorsInitialized(PlaceDbProto.PlaceDbHeader.class, PlaceDbProto.PlaceDbHeader.Builder.class);
      }

      public final boolean hasMagicTag() {
         return (this.bitField0 & 1) == 1;
      }

      public final int getMagicTag() {
         return this.magicTag;
      }

      public final boolean hasHeader() {
         return (this.bitField0 & 2) == 2;
      }

      public final ByteString getHeader() {
         return this.header;
      }

      public final boolean hasVersion() {
         return (this.bitField0 & 4) == 4;
      }

      public final int getVersion() {
         return this.version;
      }

      public final boolean hasUseRawSiteNames() {
         return (this.bitField0 & 8) == 8;
      }

      public final boolean getUseRawSiteNames() {
         return this.useRawSiteNames;
      }

      public final boolean isInitialized() {
         byte isInitialized = this.memoizedIsInitialized;
         if (isInitialized == 1) {
            return true;
         } else if (isInitialized == 0) {
            return false;
         } else {
            this.memoizedIsInitialized = 1;
            return true;
         }
      }

      public final void writeTo(CodedOutputStream output) throws IOException {
         if ((this.bitField0 & 1) == 1) {
            output.writeSFixed32(1, this.magicTag);
         }

         if ((this.bitField0 & 2) == 2) {
            output.writeBytes(2, this.header);
         }

         if ((this.bitField0 & 4) == 4) {
            output.writeSFixed32(3, this.version);
         }

         if ((this.bitField0 & 8) == 8) {
            output.writeBool(4, this.useRawSiteNames);
         }

         this.unknownFields.writeTo(output);
      }

      public final int getSerializedSize() {
         int size = this.memoizedSize;
         if (size != -1) {
            return size;
         } else {
            size = 0;
            if ((this.bitField0 & 1) == 1) {
               size += CodedOutputStream.computeSFixed32Size(1, this.magicTag);
            }

            if ((this.bitField0 & 2) == 2) {
               size += CodedOutputStream.computeBytesSize(2, this.header);
            }

            if ((this.bitField0 & 4) == 4) {
               size += CodedOutputStream.computeSFixed32Size(3, this.version);
            }

            if ((this.bitField0 & 8) == 8) {
               size += CodedOutputStream.computeBoolSize(4, this.useRawSiteNames);
            }

            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
         }
      }

      public final boolean equals(Object obj) {
         if (obj == this) {
            return true;
         } else if (!(obj instanceof PlaceDbProto.PlaceDbHeader)) {
            return super.equals(obj);
         } else {
            PlaceDbProto.PlaceDbHeader other = (PlaceDbProto.PlaceDbHeader)obj;
            boolean result = this.hasMagicTag() == other.hasMagicTag();
            if (this.hasMagicTag()) {
               result = result && this.getMagicTag() == other.getMagicTag();
            }

            result = result && this.hasHeader() == other.hasHeader();
            if (this.hasHeader()) {
               result = result && this.getHeader().equals(other.getHeader());
            }

            result = result && this.hasVersion() == other.hasVersion();
            if (this.hasVersion()) {
               result = result && this.getVersion() == other.getVersion();
            }

            result = result && this.hasUseRawSiteNames() == other.hasUseRawSiteNames();
            if (this.hasUseRawSiteNames()) {
               result = result && this.getUseRawSiteNames() == other.getUseRawSiteNames();
            }

            result = result && this.unknownFields.equals(other.unknownFields);
            return result;
         }
      }

      public final int hashCode() {
         int hash = this.memoizedHashCode;
         if (hash != 0) {
            return hash;
         } else {
            hash = 779 + PlaceDbProto.placeDbHeaderDescriptor.hashCode();
            if (this.hasMagicTag()) {
               hash = (37 * hash + 1) * 53 + this.getMagicTag();
            }

            if (this.hasHeader()) {
               hash = (37 * hash + 2) * 53 + this.getHeader().hashCode();
            }

            if (this.hasVersion()) {
               hash = (37 * hash + 3) * 53 + this.getVersion();
            }

            if (this.hasUseRawSiteNames()) {
               hash = (37 * hash + 4) * 53 + Internal.hashBoolean(this.getUseRawSiteNames());
            }

            hash = 29 * hash + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
         }
      }

      public static PlaceDbProto.PlaceDbHeader.Builder newBuilder() {
         return defaultInstance.toBuilderInternal();
      }

      private PlaceDbProto.PlaceDbHeader.Builder toBuilderInternal() {
         return this == defaultInstance ? new PlaceDbProto.PlaceDbHeader.Builder() : (new PlaceDbProto.PlaceDbHeader.Builder()).mergeFrom(this);
      }

      public static PlaceDbProto.PlaceDbHeader getDefaultInstance() {
         return defaultInstance;
      }

      public final Parser<PlaceDbProto.PlaceDbHeader> getParserForType() {
         return PARSER;
      }

      protected final PlaceDbProto.PlaceDbHeader.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
         return new PlaceDbProto.PlaceDbHeader.Builder(parent);
      }

      public final PlaceDbProto.PlaceDbHeader.Builder newBuilderForType() {
         return defaultInstance.toBuilderInternal();
      }

      public final PlaceDbProto.PlaceDbHeader.Builder toBuilder() {
         return this.toBuilderInternal();
      }

      public final PlaceDbProto.PlaceDbHeader getDefaultInstanceForType() {
         return defaultInstance;
      }

      static {
         PARSER = new AbstractParser<PlaceDbProto.PlaceDbHeader>() {
            public final PlaceDbProto.PlaceDbHeader parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
               return new PlaceDbProto.PlaceDbHeader(input, extensionRegistry);
            }
         };
      }

      public static final class Builder extends GeneratedMessageV3.Builder<PlaceDbProto.PlaceDbHeader.Builder> implements PlaceDbProto.PlaceDbHeaderOrBuilder {
         private int bitField0;
         private int magicTag;
         private ByteString header;
         private int version;
         private boolean useRawSiteNames;

         protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return PlaceDbProto.placeDbHeaderFieldAccessorTable.ensureFieldAccessorsInitialized(PlaceDbProto.PlaceDbHeader.class, PlaceDbProto.PlaceDbHeader.Builder.class);
         }

         private Builder() {
            this.header = ByteString.EMPTY;
            boolean useFieldBuilders = PlaceDbProto.PlaceDbHeader.alwaysUseFieldBuilders;
         }

         private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            this.header = ByteString.EMPTY;
            boolean useFieldBuilders = PlaceDbProto.PlaceDbHeader.alwaysUseFieldBuilders;
         }

         private PlaceDbProto.PlaceDbHeader.Builder clearAll() {
            super.clear();
            this.magicTag = 0;
            this.bitField0 &= -2;
            this.header = ByteString.EMPTY;
            this.bitField0 &= -3;
            this.version = 0;
            this.bitField0 &= -5;
            this.useRawSiteNames = false;
            this.bitField0 &= -9;
            return this;
         }

         public final PlaceDbProto.PlaceDbHeader.Builder clear() {
            return this.clearAll();
         }

         public final Descriptors.Descriptor getDescriptorForType() {
            return PlaceDbProto.placeDbHeaderDescriptor;
         }

         public final PlaceDbProto.PlaceDbHeader getDefaultInstanceForType() {
            return PlaceDbProto.PlaceDbHeader.getDefaultInstance();
         }

         public final PlaceDbProto.PlaceDbHeader build() {
            PlaceDbProto.PlaceDbHeader result = this.buildInternal();
            if (!result.isInitialized()) {
               throw newUninitializedMessageException(result);
            } else {
               return result;
            }
         }

         public final PlaceDbProto.PlaceDbHeader buildPartial() {
            return this.buildInternal();
         }

         private PlaceDbProto.PlaceDbHeader buildInternal() {
            PlaceDbProto.PlaceDbHeader result = new PlaceDbProto.PlaceDbHeader(this);
            int fromBitField0 = this.bitField0;
            int toBitField0 = 0;
            if ((fromBitField0 & 1) == 1) {
               toBitField0 = 0 | 1;
            }

            result.magicTag = this.magicTag;
            if ((fromBitField0 & 2) == 2) {
               toBitField0 |= 2;
            }

            result.header = this.header;
            if ((fromBitField0 & 4) == 4) {
               toBitField0 |= 4;
            }

            result.version = this.version;
            if ((fromBitField0 & 8) == 8) {
               toBitField0 |= 8;
            }

            result.useRawSiteNames = this.useRawSiteNames;
            result.bitField0 = toBitField0;
            this.onBuilt();
            return result;
         }

         public final PlaceDbProto.PlaceDbHeader.Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return super.setField(field, value);
         }

         public final PlaceDbProto.PlaceDbHeader.Builder clearField(Descriptors.FieldDescriptor field) {
            return super.clearField(field);
         }

         public final PlaceDbProto.PlaceDbHeader.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
         }

         public final PlaceDbProto.PlaceDbHeader.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return super.setRepeatedField(field, index, value);
         }

         public final PlaceDbProto.PlaceDbHeader.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
         }

         public final PlaceDbProto.PlaceDbHeader.Builder mergeFrom(Message other) {
            if (other instanceof PlaceDbProto.PlaceDbHeader) {
               return this.mergeFrom((PlaceDbProto.PlaceDbHeader)other);
            } else {
               super.mergeFrom(other);
               return this;
            }
         }

         public final PlaceDbProto.PlaceDbHeader.Builder mergeFrom(PlaceDbProto.PlaceDbHeader other) {
            if (other == PlaceDbProto.PlaceDbHeader.getDefaultInstance()) {
               return this;
            } else {
               if (other.hasMagicTag()) {
                  this.setMagicTag(other.getMagicTag());
               }

               if (other.hasHeader()) {
                  this.setHeader(other.getHeader());
               }

               if (other.hasVersion()) {
                  this.setVersion(other.getVersion());
               }

               if (other.hasUseRawSiteNames()) {
                  this.setUseRawSiteNames(other.getUseRawSiteNames());
               }

               this.mergeUnknownFields(other.unknownFields);
               this.onChanged();
               return this;
            }
         }

         public final boolean isInitialized() {
            return true;
         }

         public final PlaceDbProto.PlaceDbHeader.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            PlaceDbProto.PlaceDbHeader parsedMessage = null;

            try {
               parsedMessage = PlaceDbProto.PlaceDbHeader.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
               parsedMessage = (PlaceDbProto.PlaceDbHeader)e.getUnfinishedMessage();
               throw e.unwrapIOException();
            } finally {
               if (parsedMessage != null) {
                  this.mergeFrom(parsedMessage);
               }

            }

            return this;
         }

         public final PlaceDbProto.PlaceDbHeader.Builder setMagicTag(int value) {
            this.bitField0 |= 1;
            this.magicTag = value;
            this.onChanged();
            return this;
         }

         private PlaceDbProto.PlaceDbHeader.Builder setHeader(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.bitField0 |= 2;
               this.header = value;
               this.onChanged();
               return this;
            }
         }

         public final PlaceDbProto.PlaceDbHeader.Builder setVersion(int value) {
            this.bitField0 |= 4;
            this.version = value;
            this.onChanged();
            return this;
         }

         private PlaceDbProto.PlaceDbHeader.Builder setUseRawSiteNames(boolean value) {
            this.bitField0 |= 8;
            this.useRawSiteNames = value;
            this.onChanged();
            return this;
         }

         public final PlaceDbProto.PlaceDbHeader.Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
            return super.setUnknownFields(unknownFieldSet);
         }

         public final PlaceDbProto.PlaceDbHeader.Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
            return super.mergeUnknownFields(unknownFieldSet);
         }
      }
   }

   public interface PlaceDbHeaderOrBuilder extends MessageOrBuilder {
   }
}
